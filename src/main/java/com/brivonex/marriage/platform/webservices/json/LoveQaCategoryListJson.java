/*
 * Reply envelope whose result is a single LoveQaCategoryList object, not a page.
 */
package com.brivonex.marriage.platform.webservices.json;

import com.brivonex.marriage.platform.model.LoveQaCategoryList;
import com.brivonex.marriage.platform.webservices.json.wapper.PduJson;

public class LoveQaCategoryListJson extends PduJson<LoveQaCategoryList> {
}
