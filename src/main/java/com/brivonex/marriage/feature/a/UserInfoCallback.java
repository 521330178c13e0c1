/*
 * Handles the user request from MeTabFragment.reloadUser. On success it stores the user in
 * AppState and redraws the fragment. Errors are ignored, so the screen keeps showing the cached
 * user.
 */
package com.brivonex.marriage.feature.a;

import com.brivonex.marriage.platform.api.callback.RequestCallback;
import com.brivonex.marriage.platform.config.AppState;
import com.brivonex.marriage.platform.model.User;

class UserInfoCallback implements RequestCallback {

    final MeTabFragment meFragment;

    UserInfoCallback(MeTabFragment meFragment) {
        this.meFragment = meFragment;
    }

    @Override
    public void onError(int code, String msg) {

    }

    @Override
    public void onSuccess(Object model) {
        handleUserUpdate((User) model);
    }

    /**
     * Storing must come first, because refreshUserInfo loads the user from the cache, not from
     * this object.
     */
    public void handleUserUpdate(User user) {

        // 更新后的用户存入cache
        AppState.setCurrentUser(user);

        // 显示
        meFragment.refreshUserInfo();
    }
}
