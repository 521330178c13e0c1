/*
 * Base for the app's screens. It reports resume and pause to the analytics agent, wraps event
 * tracking, and offers helpers for the header, loading dialog and toasts. The dialog helpers do
 * nothing until initLoadingDialog has created the dialog.
 */
package com.brivonex.marriage.platform.activity;

import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.widget.Toast;

import com.zallavex.lesscode.core.aj;
import com.zallavex.lesscode.core.ap;
import com.brivonex.marriage.platform.R;
import com.brivonex.marriage.platform.config.Analytics;
import com.brivonex.marriage.platform.widget.HeaderView;
import com.brivonex.marriage.platform.widget.LoadingDialog;
import com.brivonex.marriage.platform.widget.PullHeaderView;
import com.umeng.analytics.MobclickAgent;

public class BaseActivity extends FragmentActivity {

    protected LoadingDialog loadingDialog;
    protected HeaderView headerView;
    protected PullHeaderView listViewPullHeader;

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    protected void event(String id) {
        Analytics.trackEvent(this, id);
    }

    protected void event(String id, String key, String value) {
        Analytics.trackEventWithValue(this, id, key, value);
    }

    /**
     * Returns 0 unless a subclass overrides it.
     */
    protected int getLayoutResource() {
        return 0;
    }

    protected void initHeaderView(int stringResoruce, boolean isBackbutton) {
        initHeaderView(getString(stringResoruce), isBackbutton);
    }

    /**
     * The layout must contain a view with id header, since both header helpers look it up.
     */
    protected void initHeaderView(String title, boolean isBackbutton) {
        headerView = ap.a(this, R.id.header);
        headerView.setTitle(title);
        headerView.showBackButton(isBackbutton);
    }

    protected void initHeaderView(String title) {
        headerView = ap.a(this, R.id.header);
        headerView.setTitle(title);
    }

    /**
     * Creates the dialog only once, so repeated calls reuse the same instance.
     */
    protected void initLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
            loadingDialog.setCanceledOnTouchOutside(false);
        }
    }

    protected void showLoadingDialog() {
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    /**
     * The message is updated even while the dialog is showing; showing is skipped when the
     * activity is finishing.
     */
    protected void showLoadingDialog(String message) {
        if (loadingDialog != null) {
            loadingDialog.setMessage(message);
        }
        if (loadingDialog != null && !loadingDialog.isShowing() && !isFinishing()) {
            loadingDialog.show();
        }
    }

    protected void cancelLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    protected void initListViewPullHeader() {
        if (listViewPullHeader == null) {
            listViewPullHeader = new PullHeaderView(this);
        }
    }

    /**
     * Uses the application context, so the toast does not hold on to this activity.
     */
    protected void toast(String text) {
        aj.a(getApplicationContext(), text);
    }

    protected void toastCenter(String text) {
        Toast toast = Toast.makeText(getApplicationContext(), text,
                Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * Joins the strings in order, for example ids A then B give textA followed by textB; no ids
     * give an empty string.
     */
    protected String getStringByIds(int... ids) {
        StringBuffer buffer = new StringBuffer();
        for (int id : ids) {
            buffer.append(getString(id));
        }
        return buffer.toString();
    }

    /**
     * Type 1 shows the given message, type 2 shows the generic load-failure text, and any other
     * type shows nothing.
     */
    protected void errorToast(int type, String msg) {
        if (type == 1) {
            toast(msg);
        } else if (type == 2) {
            toast(getString(R.string.load_data_faiture));
        }
    }

    /**
     * Same mapping as above, except that type 2 shows the message passed in by the caller.
     */
    protected void errorToast(int type, String msg, String message) {
        if (type == 1) {
            toast(msg);
        } else if (type == 2) {
            toast(message);
        }
    }

    /**
     * Makes the window background transparent so the window does not draw a background under the
     * layout.
     */
    protected void optimizeActivityBackgroundOverdraw() {
        getWindow().setBackgroundDrawableResource(
                android.R.color.transparent);
    }
}
