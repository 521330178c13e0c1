/*
 * Holds the profile-header helpers that MeFragment uses: the rank-change label backed by a local
 * LitePal Rank row, the avatar review cover, and the ID and video certification rows with their
 * click listeners. Each helper reads the user from AppState and writes only to the views it is
 * given. onClick is empty here and is overridden by subclasses.
 */
package com.brivonex.marriage.feature.a;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivonex.marriage.platform.R;
import com.brivonex.marriage.platform.activity.ProfileVideoActivity;
import com.brivonex.marriage.platform.config.AppState;
import com.brivonex.marriage.platform.config.PlatformUtils;
import com.brivonex.marriage.platform.fragment.ExtendBaseFragment;
import com.brivonex.marriage.platform.model.Rank;
import com.brivonex.marriage.platform.model.User;
import com.brivonex.marriage.platform.util.DateUtils;

import java.util.Date;
import java.util.List;

import org.litepal.crud.DataSupport;

public class MeFragmentBase extends ExtendBaseFragment implements View.OnClickListener {


    /**
     * Compares the user's current rank with the per-user snapshot saved locally. With no snapshot,
     * or one without a time, it saves one and leaves the label alone. Otherwise it shows the
     * change since the snapshot, and replaces the snapshot when its time is not today.
     */
    protected void initMyRank(TextView rankTitle) {
        System.out.println("**************hello");
        User user = AppState.loadUserFromCache(true);
        Rank rank = user.getRank();
        final List<Rank> ran = DataSupport.where("userid = ?", AppState.getUserId()).find(Rank.class);
        if (rank != null && (ran == null || ran.size() == 0||TextUtils.isEmpty(ran.get(0).getTime()))) {
            // When all three values map to 1000, the snapshot stores literal "1000" strings; for
            // example, ranks "0", "0" and "abc" all become "1000".
            if (changeRankNum(rank.getRich()) == 1000 && changeRankNum(rank.getGoddess()) == 1000 && changeRankNum(rank.getZy()) == 1000) {
                Rank rk = new Rank(AppState.getUserId(), "" + System.currentTimeMillis(), "1000", "1000", "1000");
                rk.save();
            } else {
                Rank rk = new Rank(AppState.getUserId(), "" + System.currentTimeMillis(), rank.getRich(), rank.getGoddess(), rank.getZy());
                rk.save();

            }

        } else {
            try{
                int ra;
                int ra2;
                //添加排名上升和下降的判断
                Rank rk = ran.get(0);
                // Sex "1" sums the rich and zy ranks, and other values sum goddess and zy. ra is
                // the saved sum and ra2 the current one.
                if ("1".equals(AppState.getCurrentUser().getSex())) {
                    ra = changeRankNum(rk.getRich()) + changeRankNum(rk.getZy());
                    ra2 = changeRankNum(rank.getRich()) + changeRankNum(rank.getZy());
                } else {

                    ra = changeRankNum(rk.getGoddess()) + changeRankNum(rk.getZy());
                    ra2 = changeRankNum(rank.getGoddess()) + changeRankNum(rank.getZy());
                }
                // A smaller current sum counts as a rise: saved 15 and current 12 gives ra - ra2 =
                // 3, shown as a rise of 3. Equal sums show " -- " unless both are 2000, the sum
                // when both ranks map to 1000, which leaves the label as it was.
                if (ra2 - ra == 0 && ra2 != 2000) {
                    rankTitle.setText(" -- ");
                    rankTitle.setTextColor(getResources().getColor(R.color.global_primary_text_color));
                    rankTitle.setCompoundDrawables(null, null, null, null);
                } else if (ra - ra2 > 0) {
                    rankTitle.setTextColor(getResources().getColor(R.color.global_primary_text_color));
                    rankTitle.setText(" 上升了"+(ra-ra2)+"名");
                    Drawable shangShen = getResources().getDrawable(R.mipmap.me_im_up);
                    shangShen.setBounds(0, 0, shangShen.getMinimumWidth(), shangShen.getMinimumHeight());
                    rankTitle.setCompoundDrawables(shangShen, null, null, null);
                } else if (ra - ra2 < 0) {
                    rankTitle.setTextColor(getResources().getColor(R.color.global_primary_text_color));
                    rankTitle.setText(" 下降了"+(ra2-ra)+"名");
                    Drawable shangShen = getResources().getDrawable(R.mipmap.me_im_down);
                    shangShen.setBounds(0, 0, shangShen.getMinimumWidth(), shangShen.getMinimumHeight());
                    rankTitle.setCompoundDrawables(shangShen, null, null, null);
                }

                // The snapshot time is epoch milliseconds stored as a string. A non-numeric value
                // throws, is caught below, and skips the update.
                if(!DateUtils.isToday(new Date(Long.valueOf(rk.getTime()))))
                {
                    rk.setTime(""+System.currentTimeMillis());
                    rk.setGoddess(rank.getGoddess());
                    rk.setRich(rank.getRich());
                    rk.setZy(rank.getZy());
                    // updateAll writes every row matching the user id, not only the first row that
                    // was read.
                    rk.updateAll("userid = ?",AppState.getUserId());
                }
            }catch (Exception e)
            {
                e.printStackTrace();
            }

        }
    }

    /**
     * Parses a rank string, treating 0 and anything unparsable, null included, as 1000. For
     * example, "7" gives 7, while "0" and "" give 1000.
     */
    protected int changeRankNum(String numStr) {
        int num = 1000;
        try {
            if (Integer.valueOf(numStr) != 0) {
                num = Integer.valueOf(numStr);
            }
        } catch (Exception e) {
            // not a number, keep the default
        }
        return num;
    }

    /**
     * Shows the cover over the avatar only when the cached user has an image and the current
     * user's img_p is "0". With no image, the cover is hidden.
     */
    protected void showMeImgCover(ImageView avatarCoverView) {
        User user = AppState.loadUserFromCache(true);
        String imgPass = user.getImg();
        if (TextUtils.isEmpty(imgPass)) {
            avatarCoverView.setVisibility(View.GONE);
        } else {
            String imgCover = AppState.getCurrentUser().getImg_p();
            if ("0".equals(imgCover)) {
                avatarCoverView.setVisibility(View.VISIBLE);
            } else {
                avatarCoverView.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Packs the current user, and its video URL prefixed with PlatformUtils.SOUND_URL, into the
     * extras for ProfileVideoActivity.
     */
    public void goToProfileActivity() {
        Intent intent = new Intent(getActivity(), ProfileVideoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("user", AppState.getCurrentUser());
        bundle.putString("path", PlatformUtils.SOUND_URL +  AppState.getCurrentUser().getVideo_url());
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // handled by subclasses
    }

    /**
     * img_pass "1" and "2" clear the row's listener, so a tap does nothing. Any other value, null
     * included, shows the third label and opens photo certification on tap.
     */
    protected void initIdCertification(User user,TextView idTitle,View idContainer) {

        if ("1".equals(user.getImg_pass())) {
            idContainer.setOnClickListener(null);
            idTitle.setText("已认证");
            idTitle.setTextColor(getResources().getColor(R.color.global_primary_color));
        }else if("2".equals(user.getImg_pass())){
            idContainer.setOnClickListener(null);
            idTitle.setText("认证中");
            idTitle.setTextColor(getResources().getColor(R.color.global_primary_text_color_gray));
        }
        else {
            idTitle.setTextColor(getResources().getColor(R.color.global_primary_text_color_gray));
            idTitle.setText("未认证");
            idContainer.setOnClickListener(new CertificationPhotoClickListener(this));
        }
    }

    /**
     * No video URL gives the first label. With a URL, video_p "0" gives the pending label and any
     * other value the certified one. Every non-empty URL then gets the profile-video listener,
     * which replaces the capture listener set for the pending case.
     */
    protected void initVideoCertification(User user,TextView videoText,View videoContainer) {
        String videoPass = user.getVideo_url();
        if(TextUtils.isEmpty(videoPass)){
            configVideoNoPassState(videoText,videoContainer,"未认证");
        }else{
            String videoImg = AppState.getCurrentUser().getVideo_p();
            if ("0".equals(videoImg)) {
                configVideoNoPassState(videoText,videoContainer,"认证中");
            } else {
                videoText.setText("已认证");
                videoText.setTextColor(getResources().getColor(R.color.global_primary_color));
            }
            videoContainer.setOnClickListener(new VideoProfileClickListener(this));
        }
    }

    /**
     * Shared styling for the not-certified and pending labels. It attaches the capture listener,
     * which the caller may replace afterwards.
     */
    private void configVideoNoPassState(TextView videoText,View videoContainer,String challengeText){
        videoText.setTextColor(getResources().getColor(R.color.global_primary_text_color));
        videoText.setText(challengeText);
        videoContainer.setOnClickListener(new VideoCaptureClickListener(this));
    }
}
