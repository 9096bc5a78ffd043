package com.velnonex.common.data;

import java.io.Serializable;

/**
 * The user's WeChat ID as shown on their profile, and whether others may see it ("true"/"false").
 */
public class WXInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private String wxAccount;
    private String aseeStatus;

    public String getWxAccount() {
        return wxAccount;
    }

    public void setWxAccount(String wxAccount) {
        this.wxAccount = wxAccount;
    }

    public String getAseeStatus() {
        return aseeStatus;
    }

    public void setAseeStatus(String aseeStatus) {
        this.aseeStatus = aseeStatus;
    }
}
