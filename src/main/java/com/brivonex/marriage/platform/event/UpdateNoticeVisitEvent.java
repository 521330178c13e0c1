/*
 * Event pairing an int type with an ids string, both fixed at construction and read-only
 * afterwards.
 */
package com.brivonex.marriage.platform.event;

public class UpdateNoticeVisitEvent {

    private int type;
    private String ids;

    public UpdateNoticeVisitEvent(int type, String ids) {
        this.type = type;
        this.ids = ids;
    }

    public int getType() {
        return type;
    }

    public String getIds() {
        return ids;
    }
}
