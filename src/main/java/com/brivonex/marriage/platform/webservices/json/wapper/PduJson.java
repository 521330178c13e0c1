package com.brivonex.marriage.platform.webservices.json.wapper;

import com.google.api.client.util.Key;

/**
 * The envelope of every reply: {"code": 200, "message": "...", "result": T}. 200 is success (see
 * PlatformUtils.isSuccess). Subclasses fix T, and the parser reads result as that type.
 */
public class PduJson<T> {
	@Key
    private int code;
	@Key
    private String message;
	@Key
    private T result;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getResult() {
        return result;
    }

    public void setResult(T result) {
        this.result = result;
    }
}
