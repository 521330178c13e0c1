/*
 * Event carrying one boolean, fromRegist, fixed at construction and read through isFromRegist.
 */
package com.brivonex.marriage.platform.event;

public class UpdateLocationEvent {

    private boolean fromRegist;

    public UpdateLocationEvent(boolean fromRegist) {
        this.fromRegist = fromRegist;
    }

    public boolean isFromRegist() {
        return fromRegist;
    }
}
