package com.brivonex.marriage.platform.model;

import com.d.a.a.e.x;

import java.util.List;

/**
 * The reply ProfileActivity reads for the user's privileges: status "0" means success.
 */
public class UpoadResult {
	@x
    private String status;
	@x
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
