package com.brivonex.marriage.platform.model;

import com.google.api.client.util.Key;

/**
 * The result of a StringJson reply. success carries the action's single value (an upload token, a
 * time, a count). ext_additional_message is not sent by the server: ExtMessageCallback copies the
 * reply's message into it.
 */
public class OString {
	@Key
    private String success;
    private String ext_additional_message;

    public String getSuccess() {
        return success;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    public String getExt_additional_message() {
        return ext_additional_message;
    }

    public void setExt_additional_message(String ext_additional_message) {
        this.ext_additional_message = ext_additional_message;
    }
}
