/*
 * Holds a user's title, isset flag and list of LoveQaKeyValue pairs, filled by @Key.
 * convertToAllQaMap indexes that list by qakey for getLoveQaKeyValueById, so it must run after qa
 * is set.
 */
package com.brivonex.marriage.platform.model;

import com.google.api.client.util.Key;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class LoveQaOfUser implements Serializable {
	@Key
    private String title;
	@Key
    private List<LoveQaKeyValue> qa;
	@Key
    private String isset;

    private HashMap<Integer,LoveQaKeyValue> allQaMap=new HashMap<>();

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<LoveQaKeyValue> getQa() {
        return qa;
    }

    public void setQa(List<LoveQaKeyValue> qa) {
        this.qa = qa;
    }

    public String getIsset() {
        return isset;
    }

    public void setIsset(String isset) {
        this.isset = isset;
    }

    /**
     * Rebuilds the index on each call. When two pairs share a qakey, the later one in the list
     * wins. A null list leaves the map empty.
     */
    public void convertToAllQaMap(){
        allQaMap=new HashMap<>();
        if (qa !=null){
            for (LoveQaKeyValue t: qa){
               allQaMap.put(t.getQakey(),t);
            }
        }
    }

    /**
     * Returns null for an unknown key, or for any key before the index is built.
     */
    public LoveQaKeyValue getLoveQaKeyValueById(int id){
        return allQaMap.get(id);
    }
}
