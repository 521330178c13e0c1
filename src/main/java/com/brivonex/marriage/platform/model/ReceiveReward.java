/*
 * Holds the pair of strings reward_info and reward_type returned as one object. Neither value is
 * parsed or checked here.
 */
package com.brivonex.marriage.platform.model;

import com.google.api.client.util.Key;

public class ReceiveReward {
    /**
     * reward_info : 173
     * reward_type : 1
     */

    @Key
    private String reward_info;
    @Key
    private String reward_type;

    public String getReward_info() {
        return reward_info;
    }

    public void setReward_info(String reward_info) {
        this.reward_info = reward_info;
    }

    public String getReward_type() {
        return reward_type;
    }

    public void setReward_type(String reward_type) {
        this.reward_type = reward_type;
    }
}
