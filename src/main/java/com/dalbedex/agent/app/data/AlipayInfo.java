package com.dalbedex.agent.app.data;

import java.io.Serializable;

/**
 * The Alipay account that withdrawals are paid to, and its holder's real name.
 */
public class AlipayInfo implements Serializable {
    private String alipayAccount;
    private String alipayName;

    public String getAlipayAccount() {
        return alipayAccount;
    }

    public String getAlipayName() {
        return alipayName;
    }
}
