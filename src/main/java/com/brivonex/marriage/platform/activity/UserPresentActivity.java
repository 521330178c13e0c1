/*
 * Reuses the present mall screen to list the presents received by userId, with counts shown,
 * prices hidden, and the screen kept open after sending.
 */
package com.brivonex.marriage.platform.activity;

import com.brivonex.marriage.platform.config.ApiUrls;
import com.brivonex.marriage.platform.config.AppState;

public class UserPresentActivity extends PresentMallActivity {

    /**
     * Request code 10 is used when userId is the logged-in user and 1 for anyone else; the
     * trailing 1 and 100 are fixed.
     */
    @Override
    protected String getUrl() {
        int request;
        if(userId.equals(AppState.getUserId())){
            request = 10;
        }else{
            request = 1;
        }
        return ApiUrls.getReceivePresentListUrl(userId, request, 1, 100);
    }

    @Override
    protected boolean showPresentNumber() {
        return true;
    }

    @Override
    protected boolean showPresentPrice() {
        return false;
    }

    @Override
    protected boolean finishAfterSendPresent() {
        return false;
    }

    @Override
    protected boolean isPresentMall() {
        return false;
    }
}
