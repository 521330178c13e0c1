/*
 * Reply envelope whose result holds the new personals lists under data.
 */
package com.brivonex.marriage.platform.webservices.json;

import com.brivonex.marriage.platform.webservices.json.wapper.PduJson;

public class NewPersonalsListJson extends PduJson<NewPersonalsDataListJson> {
}
