/*
 * Reply envelope whose result field is parsed as one RecommendUser.
 */
package com.brivonex.marriage.platform.webservices.json;

import com.brivonex.marriage.platform.model.RecommendUser;
import com.brivonex.marriage.platform.webservices.json.wapper.PduJson;

public class RecommendUserJson extends PduJson<RecommendUser> {
}
