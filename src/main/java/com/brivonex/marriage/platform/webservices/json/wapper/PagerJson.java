package com.brivonex.marriage.platform.webservices.json.wapper;

import com.google.api.client.util.Key;

/**
 * Paging of a list: pageLastNum is the number of the last page.
 */
public class PagerJson {
	@Key
    private int pageLastNum;

    public int getPageLastNum() {
        return pageLastNum;
    }

    public void setPageLastNum(int pageLastNum) {
        this.pageLastNum = pageLastNum;
    }
}
