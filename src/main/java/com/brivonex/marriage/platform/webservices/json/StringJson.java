/*
 * Reply envelope whose result field is parsed as an OString.
 */
package com.brivonex.marriage.platform.webservices.json;

import com.brivonex.marriage.platform.model.OString;
import com.brivonex.marriage.platform.webservices.json.wapper.PduJson;

public class StringJson extends PduJson<OString> {
}
