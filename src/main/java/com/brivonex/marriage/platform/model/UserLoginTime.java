package com.brivonex.marriage.platform.model;

import org.litepal.crud.DataSupport;

/**
 * A local row remembering, per viewed user and per signed-in user, the login time shown on a
 * profile (milliseconds).
 */
public class UserLoginTime extends DataSupport {
    private String user_id;
    private String me_user_id;
    private long time;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getMe_user_id() {
        return me_user_id;
    }

    public void setMe_user_id(String me_user_id) {
        this.me_user_id = me_user_id;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
