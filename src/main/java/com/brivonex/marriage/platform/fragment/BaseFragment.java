/*
 * Gives fragments in this app shared helpers: analytics events, a lazily created loading dialog, a
 * pull-to-refresh header view, toasts, strings joined from resource ids, and error toasts. The
 * loading dialog must be created by initLoadingDialog before the show and cancel helpers can act.
 * Until then, those helpers do nothing because of their null checks.
 */
package com.brivonex.marriage.platform.fragment;

import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.widget.Toast;

import com.zallavex.lesscode.core.aj;
import com.brivonex.marriage.platform.R;
import com.brivonex.marriage.platform.PlatformApplication;
import com.brivonex.marriage.platform.config.Analytics;
import com.brivonex.marriage.platform.widget.LoadingDialog;
import com.brivonex.marriage.platform.widget.PullHeaderView;

public class BaseFragment extends Fragment {

    protected LoadingDialog loadingDialog;
    protected PullHeaderView listViewPullHeader;

    public void event(String eventId) {
        Analytics.trackEvent(getActivity(), eventId);
    }

    protected void event(String eventId, String key, String value) {
        Analytics.trackEventWithValue(getActivity(), eventId, key, value);
    }

    /**
     * Creates the dialog only once per fragment; a second call keeps the existing one. Back and
     * outside touches cannot close it, so only cancelLoadingDialog dismisses it.
     */
    protected void initLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getActivity());
            loadingDialog.setCancelable(false);
            loadingDialog.setCanceledOnTouchOutside(false);
        }
    }

    protected void showLoadingDialog(){
        if(loadingDialog!=null && !loadingDialog.isShowing()){
            loadingDialog.show();
        }
    }

    /**
     * The message is updated even when the dialog is already showing, so a visible dialog changes
     * its text without being shown again.
     */
    protected void showLoadingDialog(String message) {
        if (loadingDialog != null) {
            loadingDialog.setMessage(message);
        }
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    protected void cancelLoadingDialog(){
        if(loadingDialog!=null && loadingDialog.isShowing()){
            loadingDialog.dismiss();
        }
    }
    
    protected void initListViewPullHeader() {
        if(listViewPullHeader==null){
            listViewPullHeader = new PullHeaderView(getActivity());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs after the framework's own teardown and passes the fragment to the application's ref
        // watcher once it should no longer be referenced.
        PlatformApplication.getRefWatcher(getActivity()).watch(this);
    }

    protected void toast(String msg) {
        aj.a(getActivity().getApplicationContext(), msg);
    }

    protected void toastCenter(String text) {
        Toast toast = Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * Joins the resource strings in argument order with no separator; passing no ids returns an
     * empty string.
     */
    public String getStringByIds(int... ids) {
        StringBuffer sb = new StringBuffer();
        for (int id : ids) {
            sb.append(getString(id));
        }
        return sb.toString();
    }

    /**
     * Code 1 shows the given message, and code 2 shows the generic load-failure string and ignores
     * msg. Any other code shows nothing.
     */
    protected void errorToast(int code, String msg) {
        if (code == 1) {
            toast(msg);
        } else if (code == 2) {
            toast(getStringByIds(R.string.load_data_faiture));
        }
    }

}
