/*
 * Reply envelope whose result is parsed as a Login.
 */
package com.brivonex.marriage.platform.webservices.json;

import com.brivonex.marriage.platform.model.Login;
import com.brivonex.marriage.platform.webservices.json.wapper.PduJson;

public class LoginJson extends PduJson<Login> {
}
