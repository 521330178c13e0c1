/*
 * Generic page that paged envelopes use as their result: the parser fills data from the array and
 * page from the nested paging object.
 */
package com.brivonex.marriage.platform.webservices.json.wapper;

import com.google.api.client.util.Key;

import java.util.ArrayList;

/**
 * A page of a list: {"data": [...], "page": {"pager": {"pageLastNum": N}}}.
 */
public class ListJson<T> {
	@Key
    private ArrayList<T> data;
	@Key
    private PageJson page;

    public ArrayList<T> getData() {
        return data;
    }

    public void setData(ArrayList<T> data) {
        this.data = data;
    }

    public PageJson getPage() {
        return page;
    }

    public void setPage(PageJson page) {
        this.page = page;
    }
}
