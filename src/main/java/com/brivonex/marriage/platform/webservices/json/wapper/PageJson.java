package com.brivonex.marriage.platform.webservices.json.wapper;

import com.d.a.a.e.x;

/**
 * The "page" object of a ListJson, holding its pager.
 */
public class PageJson {
	@x
    private PagerJson pager;

    public PagerJson getPager() {
        return pager;
    }

    public void setPager(PagerJson pager) {
        this.pager = pager;
    }
}
