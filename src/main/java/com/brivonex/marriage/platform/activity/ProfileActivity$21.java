/*
 * Click handler for the WeChat row. It logs a click event, then either offers the VIP dialog or
 * writes the viewed user's WeChat id into the row.
 */
package com.brivonex.marriage.platform.activity;

import android.view.View;

import com.brivonex.marriage.platform.R;
import com.brivonex.marriage.platform.config.AppState;

class ProfileActivity$21
    implements View.OnClickListener
{

    final ProfileActivity activity;

    ProfileActivity$21(ProfileActivity profileActivity)
    {
        activity = profileActivity;
    }

    public void onClick(View v)
    {
        activity.event("profile_wechat_click");
        // Without privilege 4, the VIP dialog opens with mode 1 and nothing is revealed.
        if (!AppState.hasPrivilege(4))
        {
            activity.showOpenVipDialog(activity.getStringByIds(R.string.dialog_content_open_vip_weixin), 1);
        } else
        {
            // The id is written into weixinNumHideView and weixinNumView is set GONE.
            activity.weixinNumHideView.setText(activity.profileUser.getWechat());
            activity.weixinNumView.setVisibility(View.GONE);
        }
    }
}
