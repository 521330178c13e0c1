/*
 * Reply envelope whose result field is parsed as a FriendCondition.
 */
package com.brivonex.marriage.platform.webservices.json;

import com.brivonex.marriage.platform.model.FriendCondition;
import com.brivonex.marriage.platform.webservices.json.wapper.PduJson;

public class FriendConditionJson extends PduJson<FriendCondition> {
}
