/*
 * Lists the finished quiz. Each LoveQaKeyValue passed in the intent becomes a row that shows the
 * question text, looked up by its key, above a nested list of that question's answer options. The
 * nested adapter places two avatars by comparing each option's position with the two stored choice
 * indices, so one option carries both avatars when the two picks agree. The partner's image path
 * and the result list both arrive as intent extras from the match screen.
 */
package com.brivonex.marriage.platform.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zallavex.lesscode.core.ap;
import com.zallavex.lesscode.core.c_2;
import com.zallavex.lesscode.core.h;
import com.zallavex.lesscode.core.m;
import com.brivonex.marriage.platform.R;
import com.brivonex.marriage.platform.config.AppState;
import com.brivonex.marriage.platform.config.PlatformUtils;
import com.brivonex.marriage.platform.model.LoveQa;
import com.brivonex.marriage.platform.model.LoveQaKeyValue;
import com.brivonex.marriage.platform.widget.FixListView;

import java.util.List;

/**
 * Shows every question with its answer options. The option at index qaval_another (the current
 * user's own pick) gets the current user's avatar, and the option at qaval (the partner's) gets the
 * avatar from "user_img".
 */
public class ChatLoveTruthAnswerActivity extends BaseActivity {

    /**
     * Partner's image path, appended to PlatformUtils.IMAGE_URL whenever the partner avatar is
     * drawn.
     */
    String userImg;
    private FixListView answerListView;
    private List<LoveQaKeyValue> loveQaKeyValueResult;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_chat_love_truth_answer);

        userImg = getIntent().getStringExtra("user_img");
        // Serialized list built up across the question screens; each entry holds a question key
        // plus both choice indices.
        loveQaKeyValueResult = (List<LoveQaKeyValue>) getIntent().getSerializableExtra("love_truth_result");

        initHeaderView(getTitle().toString(), true);

        answerListView = ap.a(ChatLoveTruthAnswerActivity.this, R.id.answer_list);
        showAnswerList();

    }


    private void showAnswerList() {
        BaseAdapter loveAdapter = c_2.a(ChatLoveTruthAnswerActivity.this, loveQaKeyValueResult, R.layout.activity_chat_love_truth_answer_item,
                new h<LoveQaKeyValue>() {
                    @Override
                    public View getView(final int i, View convertView, m mHolder, final LoveQaKeyValue value) {
                        TextView titleView = mHolder.a(convertView, R.id.title);
                        FixListView optionListView = mHolder.a(convertView, R.id.option_list);
                        // Resolves the question text and options from the cached categories by
                        // key; the lookup repeats every time a row is bound.
                        LoveQa loveQa = AppState.loadLoveQaCategories(true).getLoveQaById(value.getQakey());
                        titleView.setText(loveQa.getContent());

                        // A new inner adapter is built for each bound row, because the options and
                        // the marked indices differ from one question to the next.
                        BaseAdapter questionAdapter = c_2.a(ChatLoveTruthAnswerActivity.this, loveQa.getAnswers(),
                                R.layout.activity_chat_love_truth_answer_item_question_item,
                                new h<String>() {
                                    @Override
                                    public View getView(int i, View convertView, m mHolder, String title) {
                                        TextView titleView = mHolder.a(convertView, R.id.text);
                                        ImageView avatarView_me = mHolder.a(convertView, R.id.avatar_me);
                                        ImageView avatarView_ta = mHolder.a(convertView, R.id.avatar_ta);
                                        titleView.setText(title);
                                        // Index i is the option's position in loveQa.getAnswers(),
                                        // the same indexing the question screen used when it
                                        // stored selectedPosition; for example, choices 2 and 2
                                        // put both avatars on the third option.
                                        if (value.getQaval_another() == i) {
                                            avatarView_me.setVisibility(View.VISIBLE);
                                            // Own avatar URL comes from the cached user record,
                                            // resized to AppState.avatarWidth and shown with the
                                            // current sex's display options.
                                            String avatarImg = PlatformUtils.IMAGE_URL + AppState.loadUserFromCache(true).getImg();
                                            ImageLoader.getInstance().displayImage(PlatformUtils.getThumbnailWidthUrl(avatarImg, AppState.avatarWidth), avatarView_me, AppState.getAvatarOptionsBySex(AppState.getCurrentSexValue()));
                                        } else {
                                            // Hidden explicitly because a recycled convertView may
                                            // still show an avatar from an earlier binding.
                                            avatarView_me.setVisibility(View.GONE);
                                        }

                                        if (value.getQaval() == i) {
                                            avatarView_ta.setVisibility(View.VISIBLE);
                                            String avatarImg = PlatformUtils.IMAGE_URL + userImg;
                                            // The partner avatar uses the opposite sex's display
                                            // options.
                                            ImageLoader.getInstance().displayImage(PlatformUtils.getThumbnailWidthUrl(avatarImg, AppState.avatarWidth), avatarView_ta, AppState.getAvatarOptionsBySex(AppState.getOppositeSex()));
                                        } else {
                                            // Same reset as for the own avatar, for recycled rows.
                                            avatarView_ta.setVisibility(View.GONE);
                                        }
                                        return convertView;
                                    }
                                });

                        optionListView.setAdapter(questionAdapter);
                        return convertView;
                    }
                });
        answerListView.setAdapter(loveAdapter);

    }
}
