package com.brivonex.marriage.platform.event;

import com.brivonex.marriage.platform.model.LoveQaOfUser;

/**
 * Posted after the user's love Q&A was saved.
 */
public class UpDateLoveQaOfUserEvent {

    private LoveQaOfUser loveQaOfUser;

    public UpDateLoveQaOfUserEvent(LoveQaOfUser loveQaOfUser) {
        this.loveQaOfUser = loveQaOfUser;
    }
}
