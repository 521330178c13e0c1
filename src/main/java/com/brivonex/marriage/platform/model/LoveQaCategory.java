package com.brivonex.marriage.platform.model;

import com.google.api.client.util.Key;

import java.io.Serializable;
import java.util.List;

/**
 * A titled group of love questions (one tab of the question editor).
 */
public class LoveQaCategory implements Serializable {
	@Key
    private String title;
	@Key
    private List<LoveQa> list;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<LoveQa> getList() {
        return list;
    }

    public void setList(List<LoveQa> list) {
        this.list = list;
    }
}
