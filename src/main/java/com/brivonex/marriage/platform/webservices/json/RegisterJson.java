/*
 * Reply envelope whose result field is parsed as a Register.
 */
package com.brivonex.marriage.platform.webservices.json;

import com.brivonex.marriage.platform.model.Register;
import com.brivonex.marriage.platform.webservices.json.wapper.PduJson;

public class RegisterJson extends PduJson<Register> {
}
