/*
 * Walks the current user through the partner's truth quiz, one question per screen instance. Each
 * instance reads the question index, the partner's LoveQaOfUser and the results gathered so far
 * from the intent, then lists that question's options. On submit it writes the chosen index into
 * the current entry and appends the entry to the results. The next button starts a new instance
 * for index + 1, or the match screen after the last question, passing everything along and
 * finishing itself. Submitting the last question also sends all answers and the match percentage
 * over the chat socket and updates the stored question message.
 */
package com.brivonex.marriage.platform.activity;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.octo.android.robospice.SpiceManager;
import com.zallavex.lesscode.core.ap;
import com.zallavex.lesscode.core.h;
import com.zallavex.lesscode.core.m;
import com.brivonex.marriage.platform.R;
import com.brivonex.marriage.platform.config.AppState;
import com.brivonex.marriage.platform.config.PlatformUtils;
import com.brivonex.marriage.platform.message.ChatSocketManager;
import com.brivonex.marriage.platform.model.LoveQa;
import com.brivonex.marriage.platform.model.LoveQaKeyValue;
import com.brivonex.marriage.platform.model.LoveQaOfUser;
import com.brivonex.marriage.platform.model.Message;
import com.brivonex.marriage.platform.service.HttpClientSpiceService;
import com.brivonex.marriage.platform.widget.FixListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

public class ChatLoveTruthQuestionActivity extends BaseActivity {

    /**
     * Tied to the visible lifecycle through onStart and onStop below.
     */
    protected final SpiceManager spiceManager = new SpiceManager(HttpClientSpiceService.class);
    private TextView titleView;
    private FixListView optionsListView;
    ImageView answerAvatarView;
    Button submitAnswerButton;
    Button nextButton;
    View answerContainerView;
    TextView answerTextView;

    /**
     * Zero-based position of the shown question within loveQaOfUser.getQa(); the header displays
     * it as qaIndex + 1 over the total.
     */
    int qaIndex = 0;
    LoveQaOfUser loveQaOfUser = null;
    LoveQa loveQa;
    LoveQaKeyValue currentLoveQaKeyValue;

    /**
     * Marks that no option is chosen yet; submit refuses to go on while selectedPosition still
     * holds it.
     */
    private static final int ANSWER_NONE = -1;
    int selectedPosition = ANSWER_NONE;

    String userId;
    String userName;
    String userImg;

    BaseAdapter optionsAdapter;
    /**
     * Results carried from screen to screen. onCreate replaces this list with the intent extra,
     * which is null when the extra is absent, hence the null check on submit.
     */
    List<LoveQaKeyValue> loveQaKeyValueResult = new ArrayList<>();


    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_chat_love_truth_question);

        userId = getIntent().getStringExtra("user_id");
        userImg = getIntent().getStringExtra("user_img");
        userName = getIntent().getStringExtra("user_name");
        qaIndex = getIntent().getIntExtra("love_truth_index", 0);
        loveQaOfUser = (LoveQaOfUser) getIntent().getSerializableExtra("love_truth_user");
        loveQaKeyValueResult = (List<LoveQaKeyValue>) getIntent().getSerializableExtra("love_truth_result");

        String title = "1/.";
        if(loveQaOfUser != null){
            // For example, index 0 of a five-question quiz gives the title 1/5.
            title = (qaIndex + 1) + "/" + loveQaOfUser.getQa().size();
        }
        initHeaderView(title, true);
        initLoadingDialog();

        titleView = ap.a(ChatLoveTruthQuestionActivity.this, R.id.title);
        optionsListView = ap.a(ChatLoveTruthQuestionActivity.this, R.id.option_list);
        submitAnswerButton = ap.a(ChatLoveTruthQuestionActivity.this, R.id.submit_answer);
        nextButton = ap.a(ChatLoveTruthQuestionActivity.this, R.id.next);

        answerContainerView = ap.a(ChatLoveTruthQuestionActivity.this, R.id.answer_container);
        answerAvatarView = ap.a(ChatLoveTruthQuestionActivity.this, R.id.answer_avatar);
        answerTextView = ap.a(ChatLoveTruthQuestionActivity.this, R.id.answer_text);

        showQuestion();

        submitAnswerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if( selectedPosition == ANSWER_NONE ){
                    toast("请先选择一个答案");
                }else{
                    // Submitting locks the answer: the submit button is disabled so the same entry
                    // cannot be appended twice, and the next button becomes usable.
                    submitAnswerButton.setText("已提交");
                    answerContainerView.setVisibility(View.VISIBLE);
                    // selectedPosition indexes loveQa.getAnswers(), the same list the options
                    // adapter was built from.
                    answerTextView.setText("我选择了：" + loveQa.getAnswers().get(selectedPosition));
                    submitAnswerButton.setEnabled(false);
                    nextButton.setEnabled(true);

                    String avatarImg = PlatformUtils.IMAGE_URL + AppState.loadUserFromCache(true).getImg();
                    ImageLoader.getInstance().displayImage(PlatformUtils.getThumbnailWidthUrl(avatarImg, AppState.avatarWidth), answerAvatarView, AppState.getAvatarOptionsBySex(AppState.getCurrentSexValue()));

                    if( loveQaKeyValueResult == null){
                        loveQaKeyValueResult = new ArrayList<>();
                    }

                    // The current user's pick goes into the entry taken from the partner's quiz,
                    // which already holds the partner's choice in qaval; the match and answer
                    // screens compare the two.
                    currentLoveQaKeyValue.setQaval_another(selectedPosition);

                    loveQaKeyValueResult.add(currentLoveQaKeyValue);

                    // Acts only on the last question, and only after the final entry has been
                    // appended above.
                    sendLoveAnswerMessage();

                }
            }
        });

        refreshNextButtonState();
    }


    private void showQuestion(){
        // Guard keeps qaIndex inside the quiz; for an index past the end, nothing is bound and the
        // question area stays empty.
        if( qaIndex <= loveQaOfUser.getQa().size() -1){

            refreshNextButtonState();

            currentLoveQaKeyValue = loveQaOfUser.getQa().get(qaIndex);
            loveQa = AppState.loadLoveQaCategories(true).getLoveQaById(currentLoveQaKeyValue.getQakey());

            titleView.setText(loveQa.getContent());
            optionsAdapter = com.zallavex.lesscode.core.c_2.a(ChatLoveTruthQuestionActivity.this,
                    loveQa.getAnswers(),
                    R.layout.activity_chat_love_truth_question_item, new h<String>() {
                        @Override
                        public View getView(int i, View convertView, m mHolder, String option){

                            TextView optionTextView = mHolder.a(convertView, R.id.text);
                            ImageView checkedImageView = mHolder.a(convertView, R.id.checked);
                            optionTextView.setText(option);


                            // The check mark follows selectedPosition, so tapping an option and
                            // notifying the adapter moves the mark to the tapped row.
                            checkedImageView.setVisibility(selectedPosition == i?
                                    View.VISIBLE : View.GONE);
                            return convertView;
                        }
                    });
            optionsListView.setAdapter(optionsAdapter);
            optionsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l){
                    selectedPosition = i;
                    optionsAdapter.notifyDataSetChanged();
                }
            });
        }
    }


    private void refreshNextButtonState(){
        if (loveQaOfUser != null) {
            // Fixed at bind time and captured by the click handler; with five questions, only
            // index 4 counts as last, and it switches the target to the match screen.
            final boolean isLastQa = qaIndex == loveQaOfUser.getQa().size() - 1;
            nextButton.setText(isLastQa ? "查看匹配度" : "下一题");
            nextButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent;
                    if (isLastQa) {
                        intent = new Intent(ChatLoveTruthQuestionActivity.this, ChatLoveTruthMatchActivity.class);
                    } else {
                        intent = new Intent(ChatLoveTruthQuestionActivity.this, ChatLoveTruthQuestionActivity.class);
                    }
                    Bundle bundle = new Bundle();
                    bundle.putString("user_id", userId);
                    bundle.putString("user_img", userImg);
                    bundle.putString("user_name", userName);
                    // Passing qaIndex + 1 advances the next question instance; the match screen
                    // reads only the id, image and result extras.
                    bundle.putInt("love_truth_index", qaIndex + 1);
                    bundle.putSerializable("love_truth_user", loveQaOfUser);
                    bundle.putSerializable("love_truth_result", (Serializable) loveQaKeyValueResult);

                    intent.putExtras(bundle);
                    startActivity(intent);

                    // Each screen finishes itself, so pressing back on the next screen does not
                    // return to a question already answered.
                    ChatLoveTruthQuestionActivity.this.finish();

                }
            });
        }

    }


    /**
     * On the last question it computes the match percentage as the match screen does, for example
     * 3 agreeing of 4 gives 300/4 = 75. It also joins each entry's getQaKeyValAndAnother() into
     * one options string.
     */
    final void sendLoveAnswerMessage() {
        final boolean isLastQa = qaIndex == loveQaOfUser.getQa().size() - 1;
        if (isLastQa) {
            StringBuilder qaKeyValStrBuilder = new StringBuilder();
            int total = loveQaKeyValueResult.size();
            int equals_val = 0;
            int matchValue = 0;
            for (LoveQaKeyValue loveQaKeyValue : loveQaKeyValueResult) {
                if (loveQaKeyValue.getQaval() == loveQaKeyValue.getQaval_another()) {
                    equals_val++;
                }
                qaKeyValStrBuilder.append(loveQaKeyValue.getQaKeyValAndAnother());
            }
            matchValue = (equals_val * 100 / total);

            // The socket message carries the joined picks in options and the percentage as text in
            // alt, and is addressed to the partner's id with the partner's name and image.
            Message message = new Message();
            message.setType("message");
            message.setMedia("lovea");
            message.setContent("[爱情真心话](当前应用版本过低，请升级后查看)");
            message.setOptions(qaKeyValStrBuilder.toString());
            message.setTo_client_id(userId);
            message.setImg(userImg);
            message.setUser_name(userName);
            message.setAlt("" + matchValue);
            ChatSocketManager.sendMessage(message);

            // Every stored message from the partner to the current user with media "loveq" then
            // receives the same options and alt; LitePal's updateAll writes the values to all rows
            // matching the where clause and its arguments.
            ContentValues cv = new ContentValues();
            cv.put("options", message.getOptions());
            cv.put("alt", message.getAlt());
            DataSupport.updateAll(Message.class, cv, "from_client_id = ? and to_client_id = ? and media = ?"
                    ,message.getTo_client_id(),AppState.getUserId(), "loveq");
        }
    }


    @Override
    public void onStart() {
        // Started before super.onStart; in onStop it is stopped only if it is running.
        spiceManager.start(this);
        super.onStart();
    }

    @Override
    public void onStop() {
        if (spiceManager.isStarted()) {
            spiceManager.shouldStop();
        }
        super.onStop();
    }
}
