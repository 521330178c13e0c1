/*
 * Adapts a recommend-list UserListJson reply into the caller's ListCallback. It passes getListData
 * and getPager2 on success, code 1 with the server message when the reply fails the check, and
 * code 2 with the exception message when the request itself fails.
 */
package com.brivonex.marriage.platform.api;

import com.brivonex.marriage.platform.api.callback.ListCallback;
import com.brivonex.marriage.platform.config.PlatformUtils;
import com.brivonex.marriage.platform.webservices.json.UserListJson;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

class UserListPageCallback implements RequestListener {

    final PlatformApi owner;
    final ListCallback listener;

    UserListPageCallback(PlatformApi owner, ListCallback listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onRequestSuccess(Object response) {
        UserListJson json = (UserListJson) response;
        handleUserListPageResponse(json);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onRequestFailure(SpiceException e) {
        e.printStackTrace();
        listener.onError(2, e.getMessage());
    }

    @SuppressWarnings("unchecked")
    public void handleUserListPageResponse(UserListJson json) {
        // The three-argument check matches the one in UserCallback, not the one-argument form that
        // UserListCallback uses for rank lists.
        boolean success = PlatformUtils.isSuccess(json, false, true);
        if (success) {
            listener.onSuccess(PlatformUtils.getListData(json), PlatformUtils.getPager2(json));
        } else {
            listener.onError(1, json.getMessage());
        }
    }
}
