/*
 * Reply envelope whose result is a plain array of Task items, without a pager.
 */
package com.brivonex.marriage.platform.webservices.json;

import com.brivonex.marriage.platform.model.Task;
import com.brivonex.marriage.platform.webservices.json.wapper.PduJson;

import java.util.List;

public class TaskListJson extends PduJson<List<Task>> {
}
