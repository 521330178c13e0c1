/*
 * Event pairing a user id with a black flag; the second constructor only swaps its arguments and
 * delegates, so either order builds identical state.
 */
package com.brivonex.marriage.platform.event;

/**
 * Both argument orders are posted.
 */
public class BlackUserEvent {

    private boolean black;
    private String userId;

    public BlackUserEvent(boolean black, String userId) {
        this.black = black;
        this.userId = userId;
    }

    public BlackUserEvent(String userId, boolean black) {
        this(black, userId);
    }

    public boolean isBlack() {
        return black;
    }

    public String getUserId() {
        return userId;
    }
}
