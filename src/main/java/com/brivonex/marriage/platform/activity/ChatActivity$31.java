/*
 * Scans a fetched block list and sets the activity's isBlack flag when any entry's black id equals
 * toClientId.
 */
package com.brivonex.marriage.platform.activity;

import com.brivonex.marriage.platform.api.callback.ListCallback;
import com.brivonex.marriage.platform.model.Black;
import com.brivonex.marriage.platform.webservices.json.wapper.PagerJson;

import java.util.List;

class ChatActivity$31 implements ListCallback<List<Black>> {
    final ChatActivity activity;

    ChatActivity$31(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(List<Black> response, PagerJson pager) {
        // Scanning stops at the first match; an empty list, no match or an error leaves isBlack at
        // its previous value.
        for (int i = 0; i < response.size(); i++) {
            if (activity.toClientId.equals(response.get(i).getBlack_id())) {
                activity.isBlack = true;
                break;
            }
        }
    }

    @Override
    public void onError(int code, String msg) {

    }
}
