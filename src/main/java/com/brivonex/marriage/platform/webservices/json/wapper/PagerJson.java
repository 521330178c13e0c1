package com.brivonex.marriage.platform.webservices.json.wapper;

import com.d.a.a.e.x;

/**
 * Paging of a list: pageLastNum is the number of the last page.
 */
public class PagerJson {
	@x
    private int pageLastNum;

    public int getPageLastNum() {
        return pageLastNum;
    }

    public void setPageLastNum(int pageLastNum) {
        this.pageLastNum = pageLastNum;
    }
}
