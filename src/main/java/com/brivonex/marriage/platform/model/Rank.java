/*
 * Holds one Rank row: rich, goddess and zy filled by @Key, plus userid and time, which have no
 * @Key. It extends LitePal's DataSupport so rows can be stored locally. The five-argument
 * constructor fills every field at once, and the no-argument one serves reflective creation.
 */
package com.brivonex.marriage.platform.model;

import com.google.api.client.util.Key;

import java.io.Serializable;

import org.litepal.crud.DataSupport;

public class Rank extends DataSupport implements Serializable {
    public Rank(){

    }
    /**
     * This is the only way, besides the setters, to give userid and time values, because parsing
     * skips them.
     */
    public Rank(String userid,String time,String rich,String goddess,String zy){
        this.userid=userid;
        this.time=time;
        this.rich=rich;
        this.goddess=goddess;
        this.zy=zy;
    }
    @Key
    private String rich;
    @Key
    private String goddess;
    @Key
    private String zy;

    public String getRich() {
        return rich;
    }

    public void setRich(String rich) {
        this.rich = rich;
    }

    public String getGoddess() {
        return goddess;
    }

    public void setGoddess(String goddess) {
        this.goddess = goddess;
    }

    public String getZy() {
        return zy;
    }

    public void setZy(String zy) {
        this.zy = zy;
    }



    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    private String userid;
    private String time;
}
