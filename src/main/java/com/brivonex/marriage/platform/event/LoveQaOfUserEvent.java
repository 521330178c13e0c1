package com.brivonex.marriage.platform.event;

import com.brivonex.marriage.platform.model.LoveQaOfUser;

/**
 * Carries the whole list plus the key and value just changed. A key of 0 means no specific
 * change, a value of -1 marks a deletion.
 */
public class LoveQaOfUserEvent {

    private LoveQaOfUser mLoveQaOfUser;
    private int currentQaKey;
    private int currentQaVal;

    public LoveQaOfUserEvent() {
    }

    public LoveQaOfUserEvent(LoveQaOfUser loveQaOfUser) {
        this.mLoveQaOfUser = loveQaOfUser;
    }

    public LoveQaOfUser getmLoveQaOfUser() {
        return mLoveQaOfUser;
    }

    public int getCurrentQaKey() {
        return currentQaKey;
    }

    public void setCurrentQaKey(int currentQaKey) {
        this.currentQaKey = currentQaKey;
    }

    public int getCurrentQaVal() {
        return currentQaVal;
    }

    public void setCurrentQaVal(int currentQaVal) {
        this.currentQaVal = currentQaVal;
    }
}
