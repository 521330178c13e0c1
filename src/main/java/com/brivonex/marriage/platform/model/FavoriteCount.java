/*
 * Holds three counters that arrive together under the keys visit, favorite and favorited, kept as
 * strings that need parsing before any arithmetic.
 */
package com.brivonex.marriage.platform.model;

import com.google.api.client.util.Key;

public class FavoriteCount {
    /**
     *   "visit": 1,
     "favorite": 1,
     "favorited": 0
     */
	@Key
    private String visit;
	@Key
    private String favorite;
	/**
	 * favorited is a separate key from favorite and differs from it only by the trailing d, so
	 * both names must stay exactly as written.
	 */
	@Key
    private String favorited;

    public String getVisit() {
        return visit;
    }

    public void setVisit(String visit) {
        this.visit = visit;
    }

    public String getFavorite() {
        return favorite;
    }

    public void setFavorite(String favorite) {
        this.favorite = favorite;
    }

    public String getFavorited() {
        return favorited;
    }

    public void setFavorited(String favorited) {
        this.favorited = favorited;
    }
}
