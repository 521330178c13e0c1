/*
 * Event describing a present sent to a user: the present's name, image and id, an extra string,
 * the recipient's id, image and name, and a request code, all written once by the single
 * constructor.
 */
package com.brivonex.marriage.platform.event;

/**
 * Subscribers act only on their own request code.
 */
public class SendPresentEvent {

    private String presentName;
    private String presentImg;
    private String presentId;
    private String extra;
    private String toUserId;
    private String toUserImg;
    private String toUserName;
    private int requestCode;

    /**
     * Arguments are stored in the order given, and seven of them are Strings, so two swapped
     * adjacent String arguments still compile and silently mix up fields such as image and name.
     */
    public SendPresentEvent(String presentName, String presentImg, String presentId, String extra,
                            String toUserId, String toUserImg, String toUserName, int requestCode) {
        this.presentName = presentName;
        this.presentImg = presentImg;
        this.presentId = presentId;
        this.extra = extra;
        this.toUserId = toUserId;
        this.toUserImg = toUserImg;
        this.toUserName = toUserName;
        this.requestCode = requestCode;
    }

    public String getPresentName() {
        return presentName;
    }

    public String getPresentImg() {
        return presentImg;
    }

    public String getPresentId() {
        return presentId;
    }

    public String getToUserId() {
        return toUserId;
    }

    public String getToUserImg() {
        return toUserImg;
    }

    public String getToUserName() {
        return toUserName;
    }

    public int getRequestCode() {
        return requestCode;
    }
}
