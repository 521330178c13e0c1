package com.brivonex.marriage.platform.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.octo.android.robospice.SpiceManager;
import com.zallavex.lesscode.core.ap;
import com.brivonex.marriage.platform.R;
import com.brivonex.marriage.platform.api.PlatformApi;
import com.brivonex.marriage.platform.api.callback.RequestCallback;
import com.brivonex.marriage.platform.config.AppState;
import com.brivonex.marriage.platform.event.FinishRegistEvent;
import com.brivonex.marriage.platform.model.Login;
import com.brivonex.marriage.platform.service.HttpClientSpiceService;
import com.brivonex.marriage.platform.widget.HeaderView;
import de.greenrobot.event.EventBus;

/**
 * 登录: account (user id, account name or phone) and password; the header's 注册 opens sign-up.
 * LoginCallback stores the token, the user and the password; on success the sign-up screens close
 * and the main screen opens.
 */
public class LoginActivity extends ExtendBaseActivity {

    private SpiceManager spiceManager = new SpiceManager(HttpClientSpiceService.class);

    EditText accountEditView;
    EditText passwordEditView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initHeaderView("登录", true);
        // Without an account: the sign-up screen, the way it offers this screen in its header.
        headerView.setRightText("注册", new HeaderView.HeaderRightViewOnClickListener() {
            @Override
            public void headerRightViewOnClickListener(View view) {
                Intent intent = new Intent();
                intent.setClassName(getPackageName(), getString(R.string.class_regist_activity));
                startActivity(intent);
            }
        });
        initLoadingDialog();

        accountEditView = ap.a(this, R.id.login_account);
        passwordEditView = ap.a(this, R.id.login_password);
        Button submitView = ap.a(this, R.id.login_submit);

        // The last account and its stored password are filled in, so a saved account logs in
        // with one tap.
        if (!TextUtils.isEmpty(AppState.getLoginId())) {
            accountEditView.setText(AppState.getLoginId());
            if (!TextUtils.isEmpty(AppState.getLoginPwd())) {
                passwordEditView.setText(AppState.getLoginPwd());
            }
        }

        submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String account = accountEditView.getText().toString().trim();
                String password = passwordEditView.getText().toString();
                if (TextUtils.isEmpty(account)) {
                    toast("请输入账号");
                } else if (TextUtils.isEmpty(password)) {
                    toast("请输入密码");
                } else if (checkNetConnection(true)) {
                    event("login_submit");
                    login(account, password);
                }
            }
        });
    }

    final void login(String account, String password) {
        showLoadingDialog("正在登录...");
        PlatformApi.getInstance().login(spiceManager, new RequestCallback<Login>() {
            @Override
            public void onSuccess(Login login) {
                cancelLoadingDialog();
                gotoMain();
            }

            @Override
            public void onError(int code, String msg) {
                cancelLoadingDialog();
                errorToast(code, msg);
            }
        }, account, password);
    }

    /**
     * Same step as BaseRegistAcitivity.gotoMain: the sign-up screens finish on FinishRegistEvent.
     */
    final void gotoMain() {
        EventBus.getDefault().post(new FinishRegistEvent());
        Intent intent = new Intent();
        intent.setClassName(getPackageName(), getString(R.string.class_main_activity));
        startActivity(intent);
        finish();
    }

    @Override
    public void onStart() {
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
