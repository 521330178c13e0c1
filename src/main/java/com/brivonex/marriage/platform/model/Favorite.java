/*
 * Holds one Favorite row: a user_id, another user's id, name, image and profile values, and type,
 * del, visit_user_id, total and create_time, all as strings that @Key fills by field name. equals
 * and hashCode both look only at another_userId. Because of this, a HashSet, a HashMap key or
 * List.contains/remove treats two rows about the same other user as one item, whatever their other
 * fields hold.
 */
package com.brivonex.marriage.platform.model;

import com.google.api.client.util.Key;

public class Favorite{

	@Key
    private String id;
	@Key
    private String user_id;
	@Key
    private String another_userId;
	@Key
    private String another_userName;
	@Key
    private String another_userImg;
	@Key
    private String type;
	@Key
    private String create_time;
	@Key
    private String del;

    /**
     * The other user's height, weight, age and income are kept as raw strings, so any numeric
     * comparison on them needs parsing first.
     */
    @Key
    private String another_height;
    @Key
    private String another_weight;
    @Key
    private String another_age;
    @Key
    private String another_income;
    @Key
    private String visit_user_id;
    /**
     * total is a string like the rest, so a caller must parse it before doing arithmetic.
     */
    @Key
    private String total;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getAnother_userId() {
        return another_userId;
    }

    public void setAnother_userId(String another_userId) {
        this.another_userId = another_userId;
    }

    public String getAnother_userName() {
        return another_userName;
    }

    public void setAnother_userName(String another_userName) {
        this.another_userName = another_userName;
    }

    public String getAnother_userImg() {
        return another_userImg;
    }

    public void setAnother_userImg(String another_userImg) {
        this.another_userImg = another_userImg;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getDel() {
        return del;
    }

    public void setDel(String del) {
        this.del = del;
    }

    public String getAnother_age() {
        return another_age;
    }

    public void setAnother_age(String another_age) {
        this.another_age = another_age;
    }

    public String getAnother_height() {
        return another_height;
    }

    public void setAnother_height(String another_height) {
        this.another_height = another_height;
    }

    public String getAnother_weight() {
        return another_weight;
    }

    public void setAnother_weight(String another_weight) {
        this.another_weight = another_weight;
    }

    public String getAnother_income() {
        return another_income;
    }

    public void setAnother_income(String another_income) {
        this.another_income = another_income;
    }

    public String getVisit_user_id() {
        return visit_user_id;
    }

    public void setVisit_user_id(String visit_user_id) {
        this.visit_user_id = visit_user_id;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    /**
     * Two favorites are equal when their another_userId strings are equal, so rows that differ in
     * type, time or del still match. The argument must be a Favorite and this object's
     * another_userId must be set, otherwise the cast or the equals call throws.
     */
    @Override
    public boolean equals(Object o) {
        return o != null && this.getAnother_userId().equals(((Favorite) o).getAnother_userId());
    }

    /**
     * Hashes on another_userId, which matches equals so equal rows land in the same bucket. When
     * another_userId is null it falls back to the identity hash.
     */
    @Override
    public int hashCode() {
        return another_userId != null ? another_userId.hashCode() : super.hashCode();
    }
}
