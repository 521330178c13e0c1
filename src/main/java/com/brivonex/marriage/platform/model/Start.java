package com.brivonex.marriage.platform.model;

import com.google.api.client.util.Key;
import org.litepal.crud.DataSupport;

/**
 * A start-screen image, kept in the local database. img is relative to PlatformUtils.MANAGE_URL.
 */
public class Start extends DataSupport {
	@Key
    private String img;

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }
}
