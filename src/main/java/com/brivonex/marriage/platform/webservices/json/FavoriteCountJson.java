/*
 * Reply envelope whose result field is parsed as a FavoriteCount.
 */
package com.brivonex.marriage.platform.webservices.json;

import com.brivonex.marriage.platform.model.FavoriteCount;
import com.brivonex.marriage.platform.webservices.json.wapper.PduJson;

public class FavoriteCountJson extends PduJson<FavoriteCount> {
}
