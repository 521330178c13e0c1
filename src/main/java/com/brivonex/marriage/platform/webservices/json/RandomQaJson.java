/*
 * Reply envelope whose result is a bare array of RandomQa, without paging.
 */
package com.brivonex.marriage.platform.webservices.json;

import com.brivonex.marriage.platform.model.RandomQa;
import com.brivonex.marriage.platform.webservices.json.wapper.PduJson;

import java.util.List;

public class RandomQaJson extends PduJson<List<RandomQa>> {
}
