/*
 * Reply envelope whose result field is parsed as a UserPower.
 */
package com.brivonex.marriage.platform.webservices.json;

import com.brivonex.marriage.platform.model.UserPower;
import com.brivonex.marriage.platform.webservices.json.wapper.PduJson;

public class UserPowerJson extends PduJson<UserPower> {
}
