package com.brivonex.marriage.platform.webservices.json.wapper;

import com.google.api.client.util.Key;

/**
 * The "page" object of a ListJson, holding its pager.
 */
public class PageJson {
	@Key
    private PagerJson pager;

    public PagerJson getPager() {
        return pager;
    }

    public void setPager(PagerJson pager) {
        this.pager = pager;
    }
}
