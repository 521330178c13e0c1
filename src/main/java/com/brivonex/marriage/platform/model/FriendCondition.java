/*
 * Holds one FriendCondition record: an id, the friend_* fields for address, age, height, education
 * and income, and a create_time, all as strings that @Key fills by field name. Nothing is
 * validated or converted here. Whatever text the data carries is what the getters return.
 */
package com.brivonex.marriage.platform.model;

import com.google.api.client.util.Key;

public class FriendCondition{

    /**
     * id : 1
     * friend_addr : 1
     * friend_age : 30岁-37岁
     * friend_height : 160cm-169cm
     * friend_edu : 高中
     * friend_income : 1
     * create_time : 1464963444
     */

    @Key
    private String id;
    @Key
    private String friend_addr;
    /**
     * A whole range is held in one text value with its units, so nothing here splits it into lower
     * and upper bounds or checks their order. Callers that filter by age must parse it themselves.
     */
    @Key
    private String friend_age;
    /**
     * Height is also kept as range text, with the same need to parse it before comparing numbers.
     */
    @Key
    private String friend_height;
    @Key
    private String friend_edu;
    @Key
    private String friend_income;
    @Key
    private String create_time;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFriend_addr() {
        return friend_addr;
    }

    public void setFriend_addr(String friend_addr) {
        this.friend_addr = friend_addr;
    }

    public String getFriend_age() {
        return friend_age;
    }

    public void setFriend_age(String friend_age) {
        this.friend_age = friend_age;
    }

    public String getFriend_height() {
        return friend_height;
    }

    public void setFriend_height(String friend_height) {
        this.friend_height = friend_height;
    }

    public String getFriend_edu() {
        return friend_edu;
    }

    public void setFriend_edu(String friend_edu) {
        this.friend_edu = friend_edu;
    }

    public String getFriend_income() {
        return friend_income;
    }

    public void setFriend_income(String friend_income) {
        this.friend_income = friend_income;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }
}
