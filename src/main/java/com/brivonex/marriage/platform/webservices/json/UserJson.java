/*
 * Reply envelope whose result is parsed as a User.
 */
package com.brivonex.marriage.platform.webservices.json;

import com.brivonex.marriage.platform.model.User;
import com.brivonex.marriage.platform.webservices.json.wapper.PduJson;

public class UserJson extends PduJson<User> {
}
