/*
 * Reply envelope whose result type is the nested UserBind, so the parser reads result into its two
 * keyed string fields.
 */
package com.brivonex.marriage.platform.webservices.json;

import com.brivonex.marriage.platform.webservices.json.wapper.PduJson;
import com.google.api.client.util.Key;

/**
 * The account binding of the current user: the bound phone and the account name.
 */
public class UserBindJson extends PduJson<UserBindJson.UserBind> {

    /**
     * Static nested so the parser can create it without an outer instance; the field names must
     * match the JSON keys exactly, hence user_name.
     */
    public static class UserBind {
        @Key
        private String phone;
        @Key
        private String user_name;

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getUser_name() {
            return user_name;
        }

        public void setUser_name(String user_name) {
            this.user_name = user_name;
        }
    }
}
