/*
 * Holds two Tag lists read from the keys girl and boy. Either list stays null when its key is
 * missing from the parsed data.
 */
package com.brivonex.marriage.platform.model;

import com.google.api.client.util.Key;

import java.util.List;

public class TagDict {
	@Key
    private List<Tag> girl;
	@Key
    private List<Tag> boy;

    public List<Tag> getBoy() {
        return boy;
    }

    public void setBoy(List<Tag> boy) {
        this.boy = boy;
    }

    public List<Tag> getGirl() {
        return girl;
    }

    public void setGirl(List<Tag> girl) {
        this.girl = girl;
    }
}
