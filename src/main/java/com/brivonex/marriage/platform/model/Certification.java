/*
 * Holds one Certification record: a string id plus five float values, among them idcard_pass,
 * img_pass, phone_pass, info and credit_level. @Key lets the Google HTTP client's parser fill each
 * field by its name. Serializable lets a whole record be passed or stored as one object.
 */
package com.brivonex.marriage.platform.model;

import com.google.api.client.util.Key;

import java.io.Serializable;

public class Certification implements Serializable {

	@Key
    private String id;
	/**
	 * These are primitive floats, so a key missing from the parsed data leaves 0.0 here rather
	 * than null, and an absent value looks the same as a real zero.
	 */
	@Key
    private float idcard_pass;
	@Key
    private float img_pass;
	@Key
    private float phone_pass;
	@Key
    private float info;
	@Key
    private float credit_level;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public float getIdcard_pass() {
        return idcard_pass;
    }

    public void setIdcard_pass(float idcard_pass) {
        this.idcard_pass = idcard_pass;
    }

    public float getImg_pass() {
        return img_pass;
    }

    public void setImg_pass(float img_pass) {
        this.img_pass = img_pass;
    }

    public float getPhone_pass() {
        return phone_pass;
    }

    public void setPhone_pass(float phone_pass) {
        this.phone_pass = phone_pass;
    }

    public float getInfo() {
        return info;
    }

    public void setInfo(float info) {
        this.info = info;
    }

    public float getCredit_level() {
        return credit_level;
    }

    public void setCredit_level(float credit_level) {
        this.credit_level = credit_level;
    }
}
