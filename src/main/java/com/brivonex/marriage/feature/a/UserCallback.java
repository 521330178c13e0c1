/*
 * Stores the user returned by MeFragment.loadUser as AppState's current user, then redraws the
 * fragment's header. Errors are ignored, leaving the previous header.
 */
package com.brivonex.marriage.feature.a;

import com.brivonex.marriage.platform.api.callback.RequestCallback;
import com.brivonex.marriage.platform.config.AppState;
import com.brivonex.marriage.platform.model.User;

class UserCallback implements RequestCallback {

    final MeFragment fragment;

    UserCallback(MeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object o) {
        handleUser((User) o);
    }

    public void handleUser(User user) {
        // Runs before refreshUserInfo, whose helpers read AppState.getCurrentUser.
        AppState.setCurrentUser(user);
        fragment.refreshUserInfo();
    }

    @Override
    public void onError(int i, String s) {

    }
}
