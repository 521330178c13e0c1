/*
 * Holds one Black record: its own Id, a user_id, a black_id with its black_name and black_img, and
 * a create_time, all as strings. Each field carries the Google HTTP client's @Key, so that
 * library's parser fills it by field name, and the accessors only copy values in and out.
 */
package com.brivonex.marriage.platform.model;

import com.google.api.client.util.Key;

public class Black{

	@Key
    private String Id;
	@Key
    private String user_id;
	@Key
    private String black_id;
	@Key
    private String black_name;
	@Key
    private String black_img;

    public String getId() {
        return Id;
    }

    public void setId(String Id) {
        this.Id = Id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getBlack_id() {
        return black_id;
    }

    public void setBlack_id(String black_id) {
        this.black_id = black_id;
    }

    public String getBlack_name() {
        return black_name;
    }

    public void setBlack_name(String black_name) {
        this.black_name = black_name;
    }

    public String getBlack_img() {
        return black_img;
    }

    public void setBlack_img(String black_img) {
        this.black_img = black_img;
    }

	@Key
    private String create_time;

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }
}
