/*
 * Reply envelope whose result is one page of User items with paging.
 */
package com.brivonex.marriage.platform.webservices.json;

import com.brivonex.marriage.platform.model.User;
import com.brivonex.marriage.platform.webservices.json.wapper.ListJson;
import com.brivonex.marriage.platform.webservices.json.wapper.PduJson;

public class UserListJson extends PduJson<ListJson<User>> {
}
