/*
 * Reply envelope whose result field is parsed as a ReceiveReward.
 */
package com.brivonex.marriage.platform.webservices.json;

import com.brivonex.marriage.platform.model.ReceiveReward;
import com.brivonex.marriage.platform.webservices.json.wapper.PduJson;

public class ReceiveRewardJson extends PduJson<ReceiveReward> {
}
