/*
 * Reply envelope whose result field is parsed as one Personals.
 */
package com.brivonex.marriage.platform.webservices.json;

import com.brivonex.marriage.platform.model.Personals;
import com.brivonex.marriage.platform.webservices.json.wapper.PduJson;

public class PersonalsJson extends PduJson<Personals> {
}
