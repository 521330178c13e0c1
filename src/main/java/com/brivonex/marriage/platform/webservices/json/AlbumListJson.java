/*
 * Reply envelope whose result is one page of Album items with its pager.
 */
package com.brivonex.marriage.platform.webservices.json;

import com.brivonex.marriage.platform.model.Album;
import com.brivonex.marriage.platform.webservices.json.wapper.ListJson;
import com.brivonex.marriage.platform.webservices.json.wapper.PduJson;

public class AlbumListJson extends PduJson<ListJson<Album>> {
}
