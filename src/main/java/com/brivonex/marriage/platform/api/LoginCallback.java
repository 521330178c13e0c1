/*
 * Completes a login request. A successful response updates the shared AppState (token, user id,
 * current user and stored login credentials) before the Login result reaches the RequestCallback.
 * Rejected codes give onError kind 1, and RoboSpice exceptions give kind 2.
 */
package com.brivonex.marriage.platform.api;

import android.content.Context;
import android.text.TextUtils;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.zallavex.lesscode.core.af;
import com.brivonex.marriage.platform.PlatformApplication;
import com.brivonex.marriage.platform.api.callback.RequestCallback;
import com.brivonex.marriage.platform.config.AppState;
import com.brivonex.marriage.platform.config.PlatformUtils;
import com.brivonex.marriage.platform.model.Login;
import com.brivonex.marriage.platform.webservices.json.LoginJson;

/**
 * <h1>登录</h1>
 */
class LoginCallback implements RequestListener {

    final PlatformApi service;
    final RequestCallback callback;
    /**
     * The account this callback was built with; it is passed to the last af.a call together with
     * the new password.
     */
    final String account;

    LoginCallback(PlatformApi service, RequestCallback callback, String account) {
        this.service = service;
        this.callback = callback;
        this.account = account;
    }

    @Override
    public void onRequestSuccess(Object resp) {
        handleLogin((LoginJson) resp);
    }

    @Override
    public void onRequestFailure(SpiceException error) {
        error.printStackTrace();
        callback.onError(2, error.getMessage());
    }

    public void handleLogin(LoginJson resp) {
        // A 501 shows a toast, and because downException is set a 500 counts as failure, so only
        // 200 goes on.
        if (PlatformUtils.isSuccess(resp, true, true)) {
            Login login = PlatformUtils.getResult(resp);

            // The token and user id are stored before the callback fires, so code running in
            // onSuccess already sees the new session values.
            AppState.setToken(login.getToken());
            AppState.setUserId(login.getId());
            // 不为空则刷新本地用户数据
            if (login != null && login.getUser() != null) {
                AppState.setCurrentUser(login.getUser());
                if (!TextUtils.isEmpty(login.getUser().getUser_pwd())) {
                    // Order matters here. af.a first receives the previous login id and password.
                    // After AppState is updated, it receives the new id and password, and finally
                    // the account with the new password.
                    af.a((Context) PlatformApplication.instance, AppState.getLoginId(),
                            (Object) AppState.getLoginPwd());
                    AppState.setLoginId(login.getUser().getId());
                    AppState.setLoginPwd(login.getUser().getUser_pwd());
                    af.a((Context) PlatformApplication.instance, AppState.getLoginId(),
                            (Object) AppState.getLoginPwd());
                    af.a((Context) PlatformApplication.instance, account,
                            (Object) AppState.getLoginPwd());

                }

            }
            callback.onSuccess(login);
        } else {
            callback.onError(1, resp.getMessage());
        }
    }
}
