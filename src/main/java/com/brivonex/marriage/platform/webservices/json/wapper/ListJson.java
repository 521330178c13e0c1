package com.brivonex.marriage.platform.webservices.json.wapper;

import com.d.a.a.e.x;

import java.util.ArrayList;

/**
 * A page of a list: {"data": [...], "page": {"pager": {"pageLastNum": N}}}.
 */
public class ListJson<T> {
	@x
    private ArrayList<T> data;
	@x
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
