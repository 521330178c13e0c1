package com.brivonex.marriage.platform.model;

import com.google.api.client.util.Key;

/**
 * The result of a sign-up: like Login, the new account's id, its token and its profile.
 */
public class Register {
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
