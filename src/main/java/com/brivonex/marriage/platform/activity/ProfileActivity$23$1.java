/*
 * Confirm handler of the dialog for entering a WeChat id. It checks the typed text and saves it
 * through the outer activity only if both checks pass.
 */
package com.brivonex.marriage.platform.activity;

import android.view.View;

import com.zallavex.lesscode.core.aj;
import com.brivonex.marriage.platform.util.ChineseCharUtil;
import com.brivonex.marriage.platform.widget.CommonDialog;

class ProfileActivity$23$1
    implements View.OnClickListener
{

    final ProfileActivity$23 listener;
    final CommonDialog dialog;

    ProfileActivity$23$1(ProfileActivity$23 outerListener, CommonDialog commonDialog)
    {
        listener = outerListener;
        dialog = commonDialog;
    }

    public void onClick(View v)
    {
        // Text over 20 characters is rejected first, then text for which
        // TaskActivity.isContainChinese is true. Each rejection passes a fixed message to aj.a and
        // nothing is saved.
        String name = dialog.getInputText();
        if (name.length() > 20)
            aj.a(listener.activity.getApplicationContext(), "\u957F\u5EA6\u4E0D\u80FD\u5927\u4E8E20");
        else
        if (TaskActivity.isContainChinese(name))
            aj.a(listener.activity.getApplicationContext(), "\u5FAE\u4FE1\u53F7\u4E0D\u80FD\u5305\u542B\u4E2D\u6587");
        else
            listener.activity.saveWeixin(name);
        // The dialog is dismissed on every path, including rejected input.
        dialog.dismiss();
    }
}
