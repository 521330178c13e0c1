/*
 * Base for the registration steps. onCreate records today's date as the special-recommend date
 * when a user id exists. submitUserInfo sends the collected answers and nickname, and then fetches
 * recommended users whether or not the save succeeded. That fetch ends in gotoMain either way,
 * which posts FinishRegistEvent, opens the main screen and closes this one. Helpers draw a
 * page-number strip and choose a placeholder avatar.
 */
package com.brivonex.marriage.platform.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zallavex.lesscode.core.p;
import com.brivonex.marriage.platform.R;
import com.brivonex.marriage.platform.api.PlatformApi;
import com.brivonex.marriage.platform.api.callback.RequestCallback;
import com.brivonex.marriage.platform.config.AppState;
import com.brivonex.marriage.platform.event.FinishRegistEvent;
import com.brivonex.marriage.platform.model.OString;
import com.brivonex.marriage.platform.model.RecommendUser;
import com.brivonex.marriage.platform.model.RegisterBoy;
import com.brivonex.marriage.platform.model.RegisterBoyQaModel;
import com.octo.android.robospice.SpiceManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import de.greenrobot.event.EventBus;

public class BaseRegistAcitivity extends ExtendBaseActivity {

    /**
     * Three placeholder avatars for each sex.
     */
    protected int[] imgBoy = new int[]{R.mipmap.avatar_2, R.mipmap.avatar_4, R.mipmap.avatar_6};
    protected int[] imgGril = new int[]{R.mipmap.avatar_1, R.mipmap.avatar_3, R.mipmap.avatar_5};

    /**
     * 数据提交
     */
    public void submitUserInfo(RegisterBoy registerBoy, final SpiceManager spiceManager) {
        // The dialog opened here is dismissed in initRecommend's callbacks.
        showLoadingDialog(getResources().getString(R.string.dialog_go_mainpage_ing_text));
        HashMap<String, String> paramsMap = new HashMap<String, String>();
        // The loop stops at the first question with an empty choice, so later answers are not
        // sent; for example, choices "a", "", "c" send only the first one.
        for (int i = 0; i < registerBoy.getList().size(); i++) {
            RegisterBoyQaModel qaModel = registerBoy.getList().get(i);
            if (TextUtils.isEmpty(qaModel.getChoice())) {
                break;
            }
            paramsMap.put(qaModel.getQa_type(), qaModel.getChoice());
        }

        // The nickname is sent as user_name only when it is not empty.
        if (!TextUtils.isEmpty(registerBoy.getNickname())) {
            paramsMap.put("user_name", registerBoy.getNickname());
        }

        PlatformApi.getInstance().saveUserInfo(spiceManager,
                new RequestCallback<OString>() {

                    // The save result is ignored, and both callbacks continue to the
                    // recommendation fetch.
                    @Override
                    public void onSuccess(OString object) {
                        initRecommend(spiceManager);
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        initRecommend(spiceManager);
                    }
                }, paramsMap);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (!TextUtils.isEmpty(AppState.getUserId())) {
            // Today's date is formatted as year-month-day, and only for a known user id.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            String dateStr = format.format(new Date());

            AppState.setSpecialRecommend(dateStr);
        }
    }

    /**
     * 拉取推荐的用户
     */
    public void initRecommend(final SpiceManager spiceManager) {
        PlatformApi.getInstance().getRecommendUser(spiceManager,
                new RequestCallback<RecommendUser>() {
                    @Override
                    public void onSuccess(RecommendUser object) {
                        // The recommended users are stored on AppState before the main screen
                        // opens.
                        AppState.recommendUser = object;
                        cancelLoadingDialog();
                        gotoMain();
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        cancelLoadingDialog();
                        gotoMain();
                    }
                });
    }

    protected void gotoMain() {
        // The finish event is posted before the main screen starts.
        EventBus.getDefault().post(new FinishRegistEvent());
        Intent intent = new Intent();
        // The main screen class comes from a string resource, and it gets the extra main=1.
        intent.setClassName(getPackageName(),
                getString(R.string.class_main_activity));
        intent.putExtra("main", 1);
        startActivity(intent);
        finish();
    }

    /**
     * num is the 1-based current page and size is the page count; the strip is cleared first, so
     * repeated calls rebuild it. For num=2 and size=3 it draws 1, bar, 2, bar, 3, with 2 enabled,
     * larger and in the pressed color, and with no bar after the last page.
     */
    protected void initPageNum(LinearLayout pageNumLayout, int num, int size) {
        pageNumLayout.removeAllViews();

        LinearLayout.LayoutParams paramsView = new LinearLayout.LayoutParams(
                p.a(30), p.a(2));
        LinearLayout.LayoutParams selectedParamsView = new LinearLayout.LayoutParams(
                p.a(22), p.a(22));
        LinearLayout.LayoutParams paramsW = new LinearLayout.LayoutParams(
                p.a(20), p.a(20));

        for (int i = 0; i < size; i++) {
            TextView tvView = new TextView(this);
            View view = new View(this);

            if (i + 1 == num) {
                tvView.setEnabled(true);
                tvView.setLayoutParams(selectedParamsView);
                tvView.setTextColor(getResources().getColor(
                        R.color.global_primary_color_pressed));
            } else {
                tvView.setLayoutParams(paramsW);
                tvView.setEnabled(false);
                tvView.setTextColor(getResources().getColor(
                        R.color.global_primary_text_color_white));
            }

            tvView.setGravity(Gravity.CENTER);
            tvView.setBackgroundDrawable(getResources().getDrawable(
                    R.drawable.zzf_page_num_bg_selector));
            tvView.setText(String.valueOf(i + 1));
            tvView.setTextSize(12);
            pageNumLayout.addView(tvView);
            if (i != size - 1) {
                view.setLayoutParams(paramsView);
                view.setBackgroundColor(getResources().getColor(
                        R.color.zzf_register_bg_bar));
                pageNumLayout.addView(view);
            }
        }
    }

    protected void initTitleAvatar(ImageView im, int imIndex) {
        // A sex value of "1" uses the imgGril set and anything else uses imgBoy. The index is
        // (imIndex-1)%3, so imIndex 4 gives 0; imIndex must be at least 1, or the index is
        // negative.
        if (AppState.getCurrentSexValue().equals("1")) {
            im.setImageResource(imgGril[(imIndex - 1) % imgGril.length]);
        } else {
            im.setImageResource(imgBoy[(imIndex - 1) % imgGril.length]);
        }
    }

}
