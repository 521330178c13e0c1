/*
 * Reply envelope whose result field is parsed as a Nickname.
 */
package com.brivonex.marriage.platform.webservices.json;

import com.brivonex.marriage.platform.model.Nickname;
import com.brivonex.marriage.platform.webservices.json.wapper.PduJson;

public class NicknameJson extends PduJson<Nickname> {
}
