/*
 * Mutable holder of one user id, filled through the setter after construction.
 */
package com.brivonex.marriage.platform.event;

public class HelloEvent {

    private String userId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
