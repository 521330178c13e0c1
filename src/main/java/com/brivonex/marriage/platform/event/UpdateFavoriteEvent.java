/*
 * Event carrying a favourite flag and a user id; the no-argument constructor leaves the flag false
 * and the id null, and only the flag has a setter.
 */
package com.brivonex.marriage.platform.event;

public class UpdateFavoriteEvent {

    private boolean favorited;
    private String userId;

    public UpdateFavoriteEvent() {
    }

    public UpdateFavoriteEvent(boolean favorited, String userId) {
        this.favorited = favorited;
        this.userId = userId;
    }

    public boolean isFavorited() {
        return favorited;
    }

    public void setFavorited(boolean favorited) {
        this.favorited = favorited;
    }
}
