/*
 * Immutable pair of a user id and a content string, fixed in the constructor and read only through
 * getters.
 */
package com.brivonex.marriage.platform.event;

public class BlackToastEvent {

    private String userId;
    private String content;

    public BlackToastEvent(String userId, String content) {
        this.userId = userId;
        this.content = content;
    }

    public String getUserId() {
        return userId;
    }

    public String getContent() {
        return content;
    }
}
