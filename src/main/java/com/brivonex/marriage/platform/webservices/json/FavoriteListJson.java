/*
 * Reply envelope whose result is one page of Favorite items with its pager.
 */
package com.brivonex.marriage.platform.webservices.json;

import com.brivonex.marriage.platform.model.Favorite;
import com.brivonex.marriage.platform.webservices.json.wapper.ListJson;
import com.brivonex.marriage.platform.webservices.json.wapper.PduJson;

public class FavoriteListJson extends PduJson<ListJson<Favorite>> {
}
