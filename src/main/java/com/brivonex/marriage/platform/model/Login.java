package com.brivonex.marriage.platform.model;

import com.google.api.client.util.Key;

/**
 * The result of a login: the session token, the user id and the user's profile.
 */
public class Login {
	@Key
    private String id;
	@Key
    private String token;
	@Key
    private User user;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }
}
