/*
 * Reply envelope whose result field is parsed as a LoveQaOfUser.
 */
package com.brivonex.marriage.platform.webservices.json;

import com.brivonex.marriage.platform.model.LoveQaOfUser;
import com.brivonex.marriage.platform.webservices.json.wapper.PduJson;

public class LoveQaOfUserJson extends PduJson<LoveQaOfUser> {
}
