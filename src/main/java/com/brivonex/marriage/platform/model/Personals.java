package com.brivonex.marriage.platform.model;

import com.d.a.a.e.x;

/**
 * A row of the personals board and its ranking. number is the rank as text, null when unranked.
 * The three texts are what the user published (EditPersonalsActivity).
 */
public class Personals {
	@x
    private String id;
	@x
    private String user_name;
	@x
    private String img;
	@x
    private String age;
	@x
    private String height;
	@x
    private String addr;
	@x
    private String count;
	@x
    private String number;
	@x
    private String my_advantage;
	@x
    private String like_friend;
	@x
    private String user_content;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getAddr() {
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getMy_advantage() {
        return my_advantage;
    }

    public String getLike_friend() {
        return like_friend;
    }

    public String getUser_content() {
        return user_content;
    }
}
