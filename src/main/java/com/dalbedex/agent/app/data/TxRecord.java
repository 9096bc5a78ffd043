package com.dalbedex.agent.app.data;

import java.io.Serializable;

/**
 * One withdrawal: day and time applied, amount in yuan, account, status text and the reason of a
 * rejection (blank unless rejected).
 */
public class TxRecord implements Serializable {
    private String day;
    private String time;
    private String money;
    private String account;
    private String statusStr;
    private String rejectMsg;

    public String getDay() {
        return day;
    }

    public String getTime() {
        return time;
    }

    public String getMoney() {
        return money;
    }

    public String getAccount() {
        return account;
    }

    public String getStatusStr() {
        return statusStr;
    }

    public String getRejectMsg() {
        return rejectMsg;
    }
}
