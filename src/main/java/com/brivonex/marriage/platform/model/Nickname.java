package com.brivonex.marriage.platform.model;

import com.google.api.client.util.Key;

/**
 * Word lists for a random nickname. Both are comma-separated and split by the caller.
 */
public class Nickname {
	@Key
    private String adjective;
	@Key
    private String noun;

    public String getAdjective() {
        return adjective;
    }

    public void setAdjective(String adjective) {
        this.adjective = adjective;
    }

    public String getNoun() {
        return noun;
    }

    public void setNoun(String noun) {
        this.noun = noun;
    }
}
