/*
 * Reply envelope whose result field is parsed as a Certification.
 */
package com.brivonex.marriage.platform.webservices.json;

import com.brivonex.marriage.platform.model.Certification;
import com.brivonex.marriage.platform.webservices.json.wapper.PduJson;

public class CertificationJson extends PduJson<Certification> {
}
