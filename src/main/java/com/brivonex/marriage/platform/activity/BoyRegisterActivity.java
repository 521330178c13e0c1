/*
 * Shows one question of a multi-step registration questionnaire. The questionnaire travels as a
 * serializable RegisterBoy under the intent extra "model", and its index picks which question's
 * title and answer list are shown as buttons. Tapping an answer stores it on the current question.
 * If questions remain, it relaunches this same screen with index+1 and increments
 * AppState.retryCount. After the last question it either submits the data (sex value "1") or moves
 * on to RegisterAudioActivity. The header shows retryCount/pendingCount as progress. The
 * SpiceManager runs between onStart and onStop and carries the task claim and the submit calls.
 */
package com.brivonex.marriage.platform.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.octo.android.robospice.SpiceManager;
import com.zallavex.lesscode.core.ap;
import com.zallavex.lesscode.core.q;
import com.makeramen.roundedimageview.RoundedImageView;
import com.brivonex.marriage.platform.R;
import com.brivonex.marriage.platform.api.TaskApi;
import com.brivonex.marriage.platform.config.ApiUrls;
import com.brivonex.marriage.platform.config.AppInfo;
import com.brivonex.marriage.platform.config.AppState;
import com.brivonex.marriage.platform.model.RegisterBoy;
import com.brivonex.marriage.platform.model.RegisterBoyQaModel;
import com.brivonex.marriage.platform.service.HttpClientSpiceService;

import java.util.List;

public class BoyRegisterActivity extends BaseRegistAcitivity {
    /**
     * Questionnaire state shared across the relaunched screens: the current index plus a list of
     * questions, each with a title, choices and a recorded choice.
     */
    RegisterBoy model;
    /**
     * Passed to claimTask and submitUserInfo, so those requests depend on it having been started
     * in onStart.
     */
    final SpiceManager spiceManager = new SpiceManager(HttpClientSpiceService.class);

    /**
     * Captured once from the model in initView; the click handlers compute the next index from
     * this copy.
     */
    int currentIndex;
    private List<String> list;

    private LinearLayout layout;
    private LinearLayout user_protocol_content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // With no cached user the activity finishes.
        if (AppState.loadUserFromCache(true) == null) {
            // 未登录
            finish();
        }

        initView();
    }

    private void initView() {
        initLoadingDialog();

        // The intent must carry a RegisterBoy under "model"; everything below reads it without a
        // null check.
        model = (RegisterBoy)getIntent().getSerializableExtra("model");

        // Skin type 1 swaps in an alternate layout with a page-number indicator fed by the same
        // two counters as the header.
        if(AppInfo.getPrimaryHandler().getSkinType() == 1){
            setContentView(R.layout.zzf_girl_register_guide2);
            initPageNum(ap.a(BoyRegisterActivity.this, R.id.page_num_container), AppState.retryCount, AppState.pendingCount);
        }else{
            setContentView(R.layout.activity_boy_register);
        }

        // Title progress is built by string concatenation, e.g. retryCount 2 and pendingCount 5
        // give "…2/5".
        initHeaderView(getString(R.string.register_perfect_data_text) + AppState.retryCount + "/" + AppState.pendingCount, false);
        headerView.setRightButton(getString(R.string.register_skip_text), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Skipping jumps straight to the audio step with the answers so far unchanged.
                // Unlike answering, it does not increment retryCount, and finish keeps back from
                // returning here.
                Intent intent = new Intent(BoyRegisterActivity.this, RegisterAudioActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("model", model);
                intent.putExtras(bundle);
                startActivity(intent);
                finish();
            }
        });

        RoundedImageView mImageView = ap.a(this, R.id.imageView);
        TextView user_protocol_prefix = ap.a(this, R.id.user_protocol_prefix);
        TextView user_protocol = ap.a(this, R.id.user_protocol);
        TextView textView = ap.a(this, R.id.register_boy_question_title);
        ImageView user_protocol_icon = ap.a(this, R.id.user_protocol_icon);

        user_protocol_prefix.setText(String.format(getString(R.string.register_user_protocol_prefix_text), getString(R.string.app_name)));

        user_protocol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BoyRegisterActivity.this, WebViewActivity.class);
                intent.putExtra("url", ApiUrls.getProtocolUrl());
                startActivity(intent);
            }
        });

        layout = ap.a(this, R.id.register_boy_layout);
        user_protocol_content = ap.a(this, R.id.user_protocol_content);

        // The index selects the question. For example, index 2 shows the third question's title
        // and fills list with its choices.
        currentIndex = model.getIndex();
        list = model.getList().get(currentIndex).getList();
        textView.setText(model.getList().get(currentIndex).getTitle());

        // Must run after user_protocol_content is looked up above, since it only toggles that
        // view.
        shouldShowProtocol();

        // An empty nickname picks from imgGril, otherwise imgBoy. The modulo wraps the index, e.g.
        // index 4 with 3 images selects image 1.
        if (TextUtils.isEmpty(model.getNickname())) {
            mImageView.setImageResource(imgGril[model.getIndex() % imgGril.length]);
        } else {
            mImageView.setImageResource(imgBoy[model.getIndex() % imgBoy.length]);
        }

        user_protocol_icon.setImageDrawable(q.a(getResources().getDrawable(R.mipmap.ic_sign_protocol), getResources().getColorStateList(R.color.global_primary_drawable_color_normal)));

        initChoices();
    }

    /**
     * Adds one button per choice to layout. With the default skin a divider view is inserted
     * before every button except the first. A null list adds nothing.
     */
    private void initChoices() {
        // One params object is shared by all dividers: full width, 1 pixel high.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                final Button choiceButton;
                if(AppInfo.getPrimaryHandler().getSkinType() == 1){
                    choiceButton = (Button) LayoutInflater.from(this).inflate(
                            R.layout.zzf_widget_register_choice_button, layout, false);
                }else{
                    choiceButton = (Button) LayoutInflater.from(this).inflate(
                            R.layout.widget_register_choice_button, layout, false);
                    if (i != 0) {
                        View view = new View(this);
                        view.setBackgroundColor(getResources().getColor(R.color.global_item_divider_color));
                        view.setLayoutParams(params);
                        layout.addView(view);
                    }
                }

                choiceButton.setText(list.get(i));
                layout.addView(choiceButton);
                choiceButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        (model.getList().get(currentIndex)).setChoice((choiceButton.getText()).toString());
                        // 判断是否继续答题
                        if (currentIndex + 1 < model.getList().size()) {
                            // The tapped text has already been saved on the current question. With
                            // more questions left, e.g. index 1 of 3, the model advances to 2 and
                            // this screen is started again by the class name stored in a string
                            // resource.
                            model.setIndex(currentIndex+1);
                            Intent intent = new Intent();
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("model", model);
                            intent.putExtras(bundle);
                            intent.setClassName(getPackageName(),getString(R.string.class_regist_boy_activity));
                            startActivity(intent);
                            // Incremented after startActivity but before the new screen's onCreate
                            // runs on the main thread, so the next header shows the new count.
                            AppState.retryCount ++;
                            finish();
                        } else {
                            // 答题完成
                            if("1".equals(AppState.getCurrentSexValue())) {
                                // On the last question, sex value "1" submits the collected model
                                // here instead of going to the audio step.
                                submitUserInfo(model, spiceManager);
                            }else{
                                Intent intent = new Intent(BoyRegisterActivity.this, RegisterAudioActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("model", model);
                                intent.putExtras(bundle);
                                startActivity(intent);
                                AppState.retryCount ++;
                                finish();
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * The protocol row is visible only when a current user exists, the sex value is "1" and
     * retryCount is 1 (the first step); in every other case it is hidden.
     */
    private void shouldShowProtocol() {
        if (AppState.getCurrentUser() != null
                && "1".equals(AppState.getCurrentSexValue())) {

            if (AppState.retryCount == 1) {
                user_protocol_content.setVisibility(View.VISIBLE);
            } else{
                user_protocol_content.setVisibility(View.GONE);
            }
        } else {
            user_protocol_content.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onStart() {
        // The manager is started before claimTask so the request it issues has a running manager;
        // "8" is passed as given.
        spiceManager.start(this);
        TaskApi.getInstance().claimTask(spiceManager, "8");

        super.onStart();
    }

    @Override
    protected void onStop() {
        // Stops only a started manager, matching the start in onStart.
        if (spiceManager.isStarted()) {
            spiceManager.shouldStop();
        }

        super.onStop();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back submits the model with whatever answers it holds. The key event still goes to
        // super, so normal back handling follows.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 回退键

            submitUserInfo(model, spiceManager);
        }
        return super.onKeyDown(keyCode, event);
    }
}
