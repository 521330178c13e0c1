/*
 * Reply envelope whose result is a plain array of RecommendCon items, with no pager.
 */
package com.brivonex.marriage.platform.webservices.json;

import com.brivonex.marriage.platform.model.RecommendCon;
import com.brivonex.marriage.platform.webservices.json.wapper.PduJson;

import java.util.List;

public class RecommendConJson extends PduJson<List<RecommendCon>> {
}
