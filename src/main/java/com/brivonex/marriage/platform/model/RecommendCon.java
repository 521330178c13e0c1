package com.brivonex.marriage.platform.model;

import com.google.api.client.util.Key;

/**
 * One slider entry: cid keys it, img is relative to PlatformUtils.MANAGE_URL, url is opened on click.
 */
public class RecommendCon {
	@Key
    private String cid;
	@Key
    private String title;
	@Key
    private String img;
	@Key
    private String url;

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
