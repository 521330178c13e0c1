/*
 * Reply envelope whose result is one page of Present items with its pager.
 */
package com.brivonex.marriage.platform.webservices.json;

import com.brivonex.marriage.platform.model.Present;
import com.brivonex.marriage.platform.webservices.json.wapper.ListJson;
import com.brivonex.marriage.platform.webservices.json.wapper.PduJson;

public class PresentListJson extends PduJson<ListJson<Present>> {
}
