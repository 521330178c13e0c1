/*
 * Takes the server's user reply for the recharge screen, stores it as the current user in AppState
 * and redraws the balance labels. onError does nothing, so the labels keep showing the cached
 * values.
 */
package com.brivonex.marriage.feature.activity;

import com.brivonex.marriage.platform.api.callback.RequestCallback;
import com.brivonex.marriage.platform.config.AppState;
import com.brivonex.marriage.platform.model.User;

class RechargeUserCallback implements RequestCallback {

    final Zzf2RechargeActivity activity;

    RechargeUserCallback(Zzf2RechargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object data) {
        // The reply must be a User, or this cast throws ClassCastException.
        onUserLoaded((User) data);
    }

    public void onUserLoaded(User user) {
        AppState.setCurrentUser(user);
        // userReloadStarted is already true by now, so this redraw does not start another fetch
        // thread.
        activity.refreshBalances();
    }

    @Override
    public void onError(int error, String msg) {

    }
}
