package com.brivonex.marriage.platform.model;

import com.google.api.client.util.Key;

import java.util.List;

/**
 * The reply ProfileActivity reads for the user's privileges: status "0" means success.
 */
public class UpoadResult {
	@Key
    private String status;
	@Key
    private List<UserPower> power;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<UserPower> getPower() {
        return power;
    }

    public void setPower(List<UserPower> power) {
        this.power = power;
    }
}
