package com.brivonex.marriage.platform.model;

import com.google.api.client.util.Key;

import java.io.Serializable;

/**
 * One photo of a user's album. audit holds the review state as text; img_url is a key under
 * PlatformUtils.IMAGE_URL. Serializable because User carries a list of these.
 */
public class Album implements Serializable {
	@Key
    private String id;
	@Key
    private String img_url;
	@Key
    private String audit;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public String getAudit() {
        return audit;
    }

    public void setAudit(String audit) {
        this.audit = audit;
    }
}
