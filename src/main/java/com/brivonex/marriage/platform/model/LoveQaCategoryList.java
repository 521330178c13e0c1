/*
 * Holds two lists of LoveQaCategory, girl and boy, each with its PushQa, all filled by @Key.
 * convertToAllQaMap flattens every LoveQa in both lists into a map keyed by id, and getLoveQaById
 * reads from that map. The conversion must therefore run after the lists are set, or lookups find
 * nothing.
 */
package com.brivonex.marriage.platform.model;

import com.google.api.client.util.Key;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class LoveQaCategoryList implements Serializable {
	@Key
    private List<LoveQaCategory> girl;
	@Key
    private List<LoveQaCategory> boy;

    private HashMap<Integer,LoveQa> allQaMap=new HashMap<>();

    public List<LoveQaCategory> getGirl() {
        return girl;
    }

    public void setGirl(List<LoveQaCategory> girl) {
        this.girl = girl;
    }

    public List<LoveQaCategory> getBoy() {
        return boy;
    }

    public void setBoy(List<LoveQaCategory> boy) {
        this.boy = boy;
    }

    @Key
    private PushQa push_boy;
    @Key
    private PushQa push_girl;

    public PushQa getPush_boy() {
        return push_boy;
    }

    public void setPush_boy(PushQa push_boy) {
        this.push_boy = push_boy;
    }

    public PushQa getPush_girl() {
        return push_girl;
    }

    public void setPush_girl(PushQa push_girl) {
        this.push_girl = push_girl;
    }

    /**
     * Rebuilds the map from scratch, girl entries first and then boy entries. If both sides hold
     * the same id, the boy entry is the one kept because its put runs last. A null side is
     * skipped.
     */
    public void convertToAllQaMap(){
        allQaMap=new HashMap<>();
        if (girl!=null){
            for (LoveQaCategory t: girl){
                for (LoveQa qa: t.getList()){
                    allQaMap.put(qa.getId(),qa);
                }
            }
        }
        if (boy!=null){
            for (LoveQaCategory t: boy) {
                for (LoveQa qa : t.getList()) {
                    allQaMap.put(qa.getId(), qa);
                }
            }
        }
    }

    /**
     * Returns null for an unknown id, and for every id until convertToAllQaMap has run.
     */
    public LoveQa getLoveQaById(int id){
        return allQaMap.get(id);
    }
}
