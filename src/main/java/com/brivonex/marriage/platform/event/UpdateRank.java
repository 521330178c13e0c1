package com.brivonex.marriage.platform.event;

/**
 * A tag of -1 keeps the current page, any other tag is a page index.
 */
public class UpdateRank {

    private int tag;

    public UpdateRank(int tag) {
        this.tag = tag;
    }

    public int getTag() {
        return tag;
    }
}
