/*
 * Adds to BaseActivity shared dialog helpers and a network check for the activities built on it.
 * showBaseCommonDialog is the common path: it fills in listeners, defaulting each to a plain
 * dismiss, and shows the dialog. The VIP, message and gold helpers each create a typed
 * CommonDialog and pass it through setPermissionAction. There, OK opens the web view screen at a
 * privilege URL, and cancel goes to the overridable setPermissionOtherAction. The latest typed
 * dialog is kept in commonDialog.
 */
package com.brivonex.marriage.platform.activity;

import android.content.Intent;
import android.view.View;

import com.zallavex.lesscode.core.aa;
import com.zallavex.lesscode.core.aj;
import com.brivonex.marriage.platform.R;
import com.brivonex.marriage.platform.config.ApiUrls;
import com.brivonex.marriage.platform.widget.CommonDialog;

/**
 * 供其他页面继承的基础Activity，提供通用对话框与网络检查
 */
public class ExtendBaseActivity extends BaseActivity {
    protected CommonDialog commonDialog;

    /**
     * A null content keeps the existing title; a null listener for either button becomes one that
     * only dismisses.
     */
    protected void showBaseCommonDialog(final CommonDialog dialog, String content, View.OnClickListener okLisener, View.OnClickListener cancelListener) {
        if (content != null) {
            dialog.setTitleText(content);
        }

        if (okLisener == null) {
            okLisener = new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            };
        }
        dialog.setOkListener(okLisener);

        if (cancelListener == null) {
            cancelListener = new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            };
        }
        dialog.setCancelListener(cancelListener);
        dialog.show();
    }

    protected void showVipCommonDialog(String title, String content) {
        commonDialog = new CommonDialog(this);
        commonDialog.setDialogType(1);
        setPermissionAction(commonDialog, title, content,
                ApiUrls.getPrivilegeInfoUrl(1));
    }

    protected void showMessageCommonDialog(String title, String content) {
        commonDialog = new CommonDialog(this);
        commonDialog.setDialogType(2);
        setPermissionAction(commonDialog, title, content,
                ApiUrls.getPrivilegeInfoUrl(2));
    }

    protected void showGoldCommonDialog(String title, String content) {
        commonDialog = new CommonDialog(this);
        commonDialog.setDialogType(3);
        setPermissionAction(commonDialog, title, content,
                ApiUrls.getPrivilegeInfoUrl(99999));
    }

    /**
     * The title argument becomes the dialog body text. The content argument is reused as the web
     * page title and as the "source" logged on cancel. The title slot is left as it is because
     * null is passed as content.
     */
    private void setPermissionAction(final CommonDialog dialog, String title, final String content, final String webUrl) {
        dialog.setContentText(title);
        showBaseCommonDialog(dialog, null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent();
                intent.putExtra("url", webUrl);
                intent.putExtra("title", content);
                // The target activity class name comes from a string resource, not a class
                // reference.
                intent.setClassName(getPackageName(), getString(R.string.class_webview_activity));
                startActivity(intent);
                dialog.dismiss();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setPermissionOtherAction(content, dialog);
            }
        });
    }

    /**
     * Cancel of a VIP, message or gold dialog: logs which screen led to it and closes the dialog.
     */
    protected void setPermissionOtherAction(String content, CommonDialog dialog) {
        event("pay_cancel_result", "source", content);
        dialog.dismiss();
    }

    /**
     * When aa.a() is false, the net_not_work message is passed to aj.a (only if showToast is set)
     * and false is returned.
     */
    protected boolean checkNetConnection(boolean showToast) {
        if (!aa.a()) {
            if (showToast)
                aj.a(
                        this.getApplicationContext(), getStringByIds(R.string.net_not_work));
            return false;
        }
        return true;
    }
}
