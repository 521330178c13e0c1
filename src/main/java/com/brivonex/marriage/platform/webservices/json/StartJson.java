/*
 * Reply envelope whose result is a plain array of Start items, unpaged.
 */
package com.brivonex.marriage.platform.webservices.json;

import com.brivonex.marriage.platform.model.Start;
import com.brivonex.marriage.platform.webservices.json.wapper.PduJson;

import java.util.List;

public class StartJson extends PduJson<List<Start>> {
}
