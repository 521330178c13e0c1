/*
 * Reply envelope whose result is a plain array of RegisterQa items, unpaged.
 */
package com.brivonex.marriage.platform.webservices.json;

import com.brivonex.marriage.platform.model.RegisterQa;
import com.brivonex.marriage.platform.webservices.json.wapper.PduJson;

import java.util.List;

public class RegisterQaJson extends PduJson<List<RegisterQa>> {
}
