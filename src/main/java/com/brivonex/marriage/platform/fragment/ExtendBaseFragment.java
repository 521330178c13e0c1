/*
 * Adds network and dialog plumbing on top of BaseFragment: a per-instance SpiceManager for
 * requests, EventBus registration helpers, and builders for a confirm/cancel CommonDialog in
 * plain, VIP-upgrade and text-entry forms. Each show method creates a fresh dialog in the shared
 * commonDialog field and applies its own settings. It then hands the dialog to
 * showBaseCommonDialog, which fills in missing listeners with defaults and shows it. Subclasses
 * must start spiceManager themselves; stopSpiceManager only stops it.
 */
package com.brivonex.marriage.platform.fragment;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.octo.android.robospice.SpiceManager;
import com.brivonex.marriage.platform.activity.WebViewActivity;
import com.brivonex.marriage.platform.config.ApiUrls;
import com.brivonex.marriage.platform.service.HttpClientSpiceService;
import com.brivonex.marriage.platform.widget.CommonDialog;
import de.greenrobot.event.EventBus;

public class ExtendBaseFragment extends BaseFragment {

    /**
     * Created with the fragment but not started here; a subclass starts it, as
     * FavoriteListFragment does in onCreate.
     */
    protected SpiceManager spiceManager = new SpiceManager(
            HttpClientSpiceService.class);

    /**
     * Holds only the most recently built dialog, because each show method overwrites it. The VIP
     * confirm listener dismisses whatever this field holds when clicked.
     */
    protected CommonDialog commonDialog;

    protected void showBaseCommonDialog(CommonDialog dialog, String title, OnClickListener confirmListener, OnClickListener cancelListener) {
        if (title != null) {
            dialog.setTitle(title);
        }
        // A null listener is replaced by a default one built from this fragment and the dialog, so
        // both buttons always have a handler.
        if (confirmListener == null)
            dialog.setConfirmClickListener(new DefaultConfirmListener(this, dialog));
        else
            dialog.setConfirmClickListener(confirmListener);

        if (cancelListener == null)
            dialog.setCancelClickListener(new DefaultCancelListener(this, dialog));
        else
            dialog.setCancelClickListener(cancelListener);
        dialog.show();
    }

    protected void showCommonDialog(String title, String hint, OnClickListener confirmListener, OnClickListener cancelListener, String rightTitle, String leftTitle) {
        commonDialog = new CommonDialog(getActivity());
        if (hint != null) {
            commonDialog.setContent(hint);
        }
        // The right-hand label goes to the confirm button and the left-hand label to cancel; null
        // keeps the dialog's own text.
        if (rightTitle != null) {
            commonDialog.setConfirmText(rightTitle);
        }
        if (leftTitle != null) {
            commonDialog.setCancelText(leftTitle);
        }
        showBaseCommonDialog(commonDialog, title, confirmListener, cancelListener);
    }

    protected void showVipCommonDialog(String content, final String eventTag) {
        commonDialog = new CommonDialog(getContext());
        commonDialog.setConfirmMode(1);
        commonDialog.setContent(content);

        // Confirm logs the payment event tagged with eventTag, opens the privilege page in
        // WebViewActivity and closes the dialog. Cancel is handled by VipCancelListener with the
        // same tag.
        showBaseCommonDialog(commonDialog, null, new OnClickListener() {
            @Override
            public void onClick(View v) {
                event("pay_confirm_result", "source", eventTag);
                Intent intent = new Intent(getActivity(), WebViewActivity.class);
                intent.putExtra("url", ApiUrls.getPrivilegeInfoUrl(1));
                startActivity(intent);
                commonDialog.dismiss();
            }
        }, new VipCancelListener(this,eventTag));
    }

    protected void showEditCommonDialog(String title, String hint, int maxWordCount, OnClickListener confirmListener, OnClickListener cancelListener) {
        commonDialog = new CommonDialog(getActivity());
        commonDialog.setContentMode(1);
        commonDialog.setEditHint(hint);
        commonDialog.setMaxWordCount(maxWordCount);
        showBaseCommonDialog(commonDialog, title, confirmListener, cancelListener);
    }

    /**
     * Any exception from registering is printed and swallowed, so a failed registration leaves the
     * fragment silently without events.
     */
    protected void registEventBus() {
        try {
            EventBus.getDefault().register(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void unRegistEventBus() {
        try {
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only a started manager is asked to stop, so calling this on a manager that was never started
     * does nothing.
     */
    protected void stopSpiceManager() {
        if (spiceManager.isStarted()) {
            spiceManager.shouldStop();
        }
    }

}
