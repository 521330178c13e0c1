/*
 * First step of registration, where the user picks a nickname. onCreate builds the view and then
 * wires listeners. The layout, the header step count and the footer come from shared AppState
 * counters and the register guide mode. "Next" checks the nickname, stores it in the serialized
 * RegisterBoy model, and passes the model to the next registration screen. "Skip" marks
 * registration as skipped and goes to the main screen. The back key submits the model as it
 * stands.
 */
package com.brivonex.marriage.platform.activity;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.octo.android.robospice.SpiceManager;
import com.zallavex.lesscode.core.aj;
import com.zallavex.lesscode.core.ap;
import com.zallavex.lesscode.core.q;
import com.brivonex.marriage.platform.R;
import com.brivonex.marriage.platform.api.TaskApi;
import com.brivonex.marriage.platform.config.ApiUrls;
import com.brivonex.marriage.platform.config.AppInfo;
import com.brivonex.marriage.platform.config.AppState;
import com.brivonex.marriage.platform.model.Nickname;
import com.brivonex.marriage.platform.model.RegisterBoy;
import com.brivonex.marriage.platform.service.HttpClientSpiceService;

import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GirlRegisterActivity extends BaseRegistAcitivity {

    EditText nicknameEditText;
    RegisterBoy model;
    private Button nextBtn;
    private TextView changeNicknameView;

    private TextView userProtocolView;
    SpiceManager spiceManager = new SpiceManager(HttpClientSpiceService.class);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initListener();
    }

    private void initView() {
        initLoadingDialog();
        // Incremented each time this screen is built, before the header and page footer read it,
        // so the total in "1/N" grows with every entry.
        AppState.pendingCount++;
        // Guide mode 0x01 uses the guide layout, with avatar and page-number footer built from
        // retryCount and pendingCount. Any other mode uses the plain layout.
        if (AppInfo.getPrimaryHandler().getRegisterGuideMode() == 0x01) {
            setContentView(R.layout.zzf_girl_register_guide1);
            LinearLayout footer = ap.a(this, R.id.page_num_container);
            ImageView imageView = ap.a(this, R.id.imageView);
            initTitleAvatar(imageView, AppState.retryCount);
            initPageNum(footer, AppState.retryCount, AppState.pendingCount);
        } else {
            setContentView(R.layout.activity_girl_register);
        }

        String pageHeaderTileString = getResources().getString(R.string.register_perfect_data_text)
                + "1/" + AppState.pendingCount;
        initHeaderView(pageHeaderTileString, false);

        nicknameEditText = ap.a(this, R.id.nickname);
        nextBtn = ap.a(this, R.id.next);
        changeNicknameView = ap.a(this, R.id.change_nickname);
        // The previous step must supply the "model" extra; without it the model stays null, and
        // setNickname on Next would fail.
        model = (RegisterBoy) getIntent().getSerializableExtra("model");

        TextView userProtocolPrefix = ap.a(this, R.id.user_protocol_prefix);
        userProtocolView = ap.a(this, R.id.user_protocol);
        ImageView userProtocolIcon = ap.a(this, R.id.user_protocol_icon);
        Drawable agreeDrawable = getResources().getDrawable(R.mipmap.ic_sign_protocol);
        ColorStateList colorStateList = getResources().getColorStateList(R.color.global_primary_drawable_color_normal);
        userProtocolIcon.setImageDrawable(q.a(agreeDrawable, colorStateList));
        userProtocolPrefix.setText(String.format(getString(R.string.register_user_protocol_prefix_text), getString(R.string.app_name)));
    }

    private void initListener() {
        // Sets the skip flag before opening the main activity by its resource-named class, then
        // closes this screen.
        headerView.setRightButton(getResources().getString(R.string.register_skip_text), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 跳过个人信息填写
                AppState.setSkipRegister(true);
                Intent intent = new Intent();
                intent.setClassName(getPackageName(), getString(R.string.class_main_activity));
                startActivity(intent);
                finish();
                event("regist_skip");
            }
        });

        // 进入下一页
        nextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                event("regist_nickname");
                // Anchored with ^ and $, so find() succeeds only if every character of the
                // untrimmed text is in the U+4E00–U+9FA5 range. A single space or Latin letter
                // rejects the whole nickname.
                String chineseRegex = "^[\\u4e00-\\u9fa5]+$";// 昵称规则
                String nicknameContent = nicknameEditText.getText().toString();
                Pattern pattern = Pattern.compile(chineseRegex);
                Matcher matcher = pattern.matcher(nicknameContent);

                // Checks run in order: empty, then shorter than 2 characters, then the character
                // rule. Only the first failure is reported.
                if (TextUtils.isEmpty(nicknameEditText.getText())) {
                    aj.a(getApplicationContext(),
                            getResources().getString(R.string.girl_regist_entry_nick_text));
                } else if (nicknameEditText.getText().length() < 2) {
                    aj.a(
                            getApplicationContext(),
                            getResources()
                                    .getString(R.string.toast_nick_tooshor_text));
                } else if (!matcher.find()) {
                    toast(getString(R.string.toast_only_input_chinese_text));
                } else {
                    // The stored nickname is trimmed, but the checks above ran on the raw text.
                    model.setNickname(nicknameEditText.getText().toString().trim());
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("model", model);
                    intent.putExtras(bundle);
                    intent.setClassName(getPackageName(),getString(R.string.class_regist_boy_activity));
                    startActivity(intent);
                    // Incremented after the next screen starts. Guide mode reads this counter to
                    // choose the avatar and page footer.
                    AppState.retryCount++;
                    finish();
                }
            }
        });


        userProtocolView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                event("regist_protocol");
                Intent intent = new Intent(GirlRegisterActivity.this, WebViewActivity.class);
                intent.putExtra("url", ApiUrls.getProtocolUrl());
                startActivity(intent);
            }
        });

        // The random-nickname link is wired only outside guide mode 0x01.
        if (0x01 != AppInfo.getPrimaryHandler().getRegisterGuideMode()) {
            changeNicknameView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    event("regist_changenickname");
                    initNickname();
                }
            });
        }
    }

    public void initNickname() {
        try {
            // 随机组合形容词和名词作为推荐昵称
            Nickname nickname = AppState.loadNicknameFromAssets();
            String[] adjectives = nickname.getAdjective().split(",");
            String[] noun = nickname.getNoun().split(",");
            Random random = new Random();

            // nextInt(n) already returns 0..n-1, so the modulo leaves it unchanged; with 4
            // adjectives the index is 0 to 3. The suggestion is adjective + "的" + noun. Any
            // failure, such as a missing asset, is caught and leaves the field as it was.
            int adjectiveIndex = random.nextInt(adjectives.length)
                    % adjectives.length;
            int nounIndex = random.nextInt(noun.length)
                    % noun.length;
            String recommendNickname = adjectives[adjectiveIndex] + "的"
                    + noun[nounIndex];
            nicknameEditText.setText(recommendNickname);
            nicknameEditText.setSelection(recommendNickname.length());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Submits the current model, then still falls through to the default back handling,
            // which closes the screen.
            submitUserInfo(model, spiceManager);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onStart() {
        spiceManager.start(this);
        // The spice manager is started first so the claimTask request for task "8" has a running
        // service.
        TaskApi.getInstance().claimTask(spiceManager, "8");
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
