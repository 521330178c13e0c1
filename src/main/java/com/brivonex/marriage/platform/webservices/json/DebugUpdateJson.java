/*
 * Holds four keyed fields that the JSON parser fills by field name, each with a plain getter and
 * setter that do no checks.
 */
package com.brivonex.marriage.platform.webservices.json;

import com.google.api.client.util.Key;

/**
 * The latest debug build, read from a fixed address without the usual envelope.
 */
public class DebugUpdateJson {
	/**
	 * An int, so it stays 0 when the reply has no vercode key.
	 */
	@Key
    private int vercode;
	@Key
    private String vername;
	@Key
    private String download;
	/**
	 * Like the other strings here, it stays null when its key is missing.
	 */
	@Key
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
