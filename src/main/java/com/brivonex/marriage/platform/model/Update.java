package com.brivonex.marriage.platform.model;

import com.d.a.a.e.x;

/**
 * A released version: versioncode as text, path to download, intro to show, upgrade "1" when mandatory.
 */
public class Update {
	@x
    private String versioncode;
	@x
    private String path;
	@x
    private String intro;
	@x
    private String upgrade;

    public String getVersioncode() {
        return versioncode;
    }

    public void setVersioncode(String versioncode) {
        this.versioncode = versioncode;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getUpgrade() {
        return upgrade;
    }

    public void setUpgrade(String upgrade) {
        this.upgrade = upgrade;
    }
}
