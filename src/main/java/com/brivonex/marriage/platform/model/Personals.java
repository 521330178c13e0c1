package com.brivonex.marriage.platform.model;

import com.d.a.a.e.x;

/**
 * A row of the personals board and its ranking. number is the rank as text, null when unranked.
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
}
