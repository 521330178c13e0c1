/*
 * Shows the quiz result against one partner: the percentage of questions where both picks agree, a
 * comment chosen by that percentage, and both avatars. The partner id, image path and result list
 * come in as intent extras. The details button forwards the same three extras to the answer
 * screen, and the back button only closes this screen. Score and avatars are filled once in
 * onCreate, after the views are looked up.
 */
package com.brivonex.marriage.platform.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zallavex.lesscode.core.ap;
import com.brivonex.marriage.platform.R;
import com.brivonex.marriage.platform.config.AppState;
import com.brivonex.marriage.platform.config.PlatformUtils;
import com.brivonex.marriage.platform.model.LoveQaKeyValue;

import java.io.Serializable;
import java.util.List;

public class ChatLoveTruthMatchActivity extends BaseActivity {

    private ImageView meAvatarImageView;
    private ImageView taAvatarImageView;

    String userId;
    String userImg;
    List<LoveQaKeyValue> loveQaKeyValueResult;

    private TextView matchValueTextView;
    private TextView matchCommentTextView;


    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_chat_love_truth_match);

        userId = getIntent().getStringExtra("user_id");
        userImg = getIntent().getStringExtra("user_img");
        // Same list the last question screen passed on; it may be null if the extra is absent,
        // which the score handles as 0%.
        loveQaKeyValueResult = (List<LoveQaKeyValue>) getIntent().getSerializableExtra("love_truth_result");

        initHeaderView(getTitle().toString(), true);

        // Header is restyled for this screen with a transparent background, a white back icon and
        // a white title.
        headerView.setLeftImage(R.drawable.nav_btn_return_white);
        headerView.setTitleColor(getResources().getColor(R.color.global_primary_text_color_white));
        headerView.setBgColor("#00000000");
        headerView.setStyle(0);


        taAvatarImageView = ap.a(ChatLoveTruthMatchActivity.this, R.id.avatar_ta);
        meAvatarImageView = ap.a(ChatLoveTruthMatchActivity.this, R.id.avatar_me);

        matchValueTextView = ap.a(ChatLoveTruthMatchActivity.this, R.id.match_value);
        matchCommentTextView = ap.a(ChatLoveTruthMatchActivity.this, R.id.match_comment);

        Button answerDetailsButton = ap.a(ChatLoveTruthMatchActivity.this, R.id.answer_details_button);
        Button backMessageButton = ap.a(ChatLoveTruthMatchActivity.this, R.id.back_message_button);


        answerDetailsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ChatLoveTruthMatchActivity.this, ChatLoveTruthAnswerActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("user_id", userId);
                bundle.putString("user_img", userImg);
                // The list is cast to Serializable for the bundle, and the answer screen casts it
                // back to List<LoveQaKeyValue>.
                bundle.putSerializable("love_truth_result", (Serializable) loveQaKeyValueResult);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        backMessageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChatLoveTruthMatchActivity.this.finish();
            }
        });


        // Both calls use the views found above, so they must run after those lookups.
        showMatchInfo();
        loadAvatar();

    }


    private void loadAvatar() {
        // Own avatar comes from the cached user and the partner's from the path passed in; each is
        // resized to AppState.avatarWidth with display options chosen by sex.
        String meImageUrl = PlatformUtils.IMAGE_URL + AppState.loadUserFromCache(true).getImg();
        ImageLoader.getInstance().displayImage(PlatformUtils.getThumbnailWidthUrl(meImageUrl, AppState.avatarWidth), meAvatarImageView, AppState.getAvatarOptionsBySex(AppState.getCurrentSexValue()));
        String taImageUrl = PlatformUtils.IMAGE_URL + userImg;
        ImageLoader.getInstance().displayImage(PlatformUtils.getThumbnailWidthUrl(taImageUrl, AppState.avatarWidth), taAvatarImageView, AppState.getAvatarOptionsBySex(AppState.getOppositeSex()));
    }


    /**
     * Counts entries whose two choice indices are equal and turns that into a whole percentage
     * with integer division. For example, 7 equal out of 10 gives 7*100/10 = 70, and 2 of 3 gives
     * 200/3 = 66. A null or empty list skips the count, avoids dividing by zero and shows 0%.
     */
    private void showMatchInfo(){
        int total = 0;
        int equals_val = 0;
        int matchValue = 0;
        String comment = "";
        if (loveQaKeyValueResult != null && !loveQaKeyValueResult.isEmpty()) {
            total = loveQaKeyValueResult.size();
            for (LoveQaKeyValue loveQaKeyValue : loveQaKeyValueResult) {
                if (loveQaKeyValue.getQaval() == loveQaKeyValue.getQaval_another()) {
                    equals_val++;
                }
            }
            matchValue = (equals_val * 100 / total);
        }

        matchValueTextView.setText(matchValue + "%");

        // Thresholds are strict lower bounds: above 85 is level 5, 61 to 85 level 4, 46 to 60
        // level 3, 31 to 45 level 2, and 30 or less, including the empty case, level 1. A score of
        // 70 therefore picks level 4.
        if (matchValue > 85) {
            comment = getString(R.string.chat_truth_love_match_level_5);
        } else if (matchValue > 60) {
            comment = getString(R.string.chat_truth_love_match_level_4);
        } else if (matchValue > 45) {
            comment = getString(R.string.chat_truth_love_match_level_3);
        } else if (matchValue > 30) {
            comment = getString(R.string.chat_truth_love_match_level_2);
        } else {
            comment = getString(R.string.chat_truth_love_match_level_1);
        }

        matchCommentTextView.setText(comment);
    }
}
