/*
 * Reply envelope whose result is parsed as a Dict.
 */
package com.brivonex.marriage.platform.webservices.json;

import com.brivonex.marriage.platform.model.Dict;
import com.brivonex.marriage.platform.webservices.json.wapper.PduJson;

public class DictJson extends PduJson<Dict> {
}
