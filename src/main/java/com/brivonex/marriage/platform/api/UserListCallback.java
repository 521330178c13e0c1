/*
 * Adapts a rank-list UserListJson reply into the caller's ListCallback. When the one-argument
 * PlatformUtils.isSuccess check passes, it hands over the list from getListData together with the
 * pager from getPager2. Otherwise it reports code 1 with the server message, and it reports code 2
 * for a SpiceException.
 */
package com.brivonex.marriage.platform.api;

import com.brivonex.marriage.platform.api.callback.ListCallback;
import com.brivonex.marriage.platform.config.PlatformUtils;
import com.brivonex.marriage.platform.webservices.json.UserListJson;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

class UserListCallback implements RequestListener {

    final PlatformApi owner;
    final ListCallback listener;

    UserListCallback(PlatformApi owner, ListCallback listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onRequestSuccess(Object response) {
        UserListJson json = (UserListJson) response;
        handleUserListResponse(json);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onRequestFailure(SpiceException e) {
        e.printStackTrace();
        listener.onError(2, e.getMessage());
    }

    @SuppressWarnings("unchecked")
    public void handleUserListResponse(UserListJson json) {
        // Uses the one-argument isSuccess, while UserListPageCallback calls isSuccess(json, false,
        // true); that check is the only difference in how the two classes handle a reply.
        boolean success = PlatformUtils.isSuccess(json);
        if (success) {
            listener.onSuccess(PlatformUtils.getListData(json), PlatformUtils.getPager2(json));
        } else {
            listener.onError(1, json.getMessage());
        }
    }

}
