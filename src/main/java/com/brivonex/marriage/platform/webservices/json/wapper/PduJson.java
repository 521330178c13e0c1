package com.brivonex.marriage.platform.webservices.json.wapper;

import com.d.a.a.e.x;

/**
 * The envelope of every reply: {"code": 200, "message": "...", "result": T}. 200 is success (see
 * PlatformUtils.isSuccess). Subclasses fix T, and the parser reads result as that type.
 */
public class PduJson<T> {
	@x
    private int code;
	@x
    private String message;
	@x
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
