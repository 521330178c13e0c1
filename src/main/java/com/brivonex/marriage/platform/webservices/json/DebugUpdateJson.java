package com.brivonex.marriage.platform.webservices.json;

import com.d.a.a.e.x;

/**
 * The latest debug build, read from a fixed address without the usual envelope.
 */
public class DebugUpdateJson {
	@x
    private int vercode;
	@x
    private String vername;
	@x
    private String download;
	@x
    private String log;

    public int getVercode() {
        return vercode;
    }

    public void setVercode(int vercode) {
        this.vercode = vercode;
    }

    public String getVername() {
        return vername;
    }

    public void setVername(String vername) {
        this.vername = vername;
    }

    public String getDownload() {
        return download;
    }

    public void setDownload(String download) {
        this.download = download;
    }

    public String getLog() {
        return log;
    }

    public void setLog(String log) {
        this.log = log;
    }
}
