/*
 * One subordinate's income entry: user id, name, avatar, nickname, summed amount as a string,
 * accounting month and sale agent id. Entries are ordered by the month parsed from accountAt.
 * getDate builds that month on each call, and compareTo relies on it.
 */
package com.dalbedex.agent.app.data;

import androidx.annotation.NonNull;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 下级收益
 */

public class BelowIncomeData implements Comparable, Serializable {

    /**
     * saleAgentId : null
     * sum_amount : 0.0
     */

    private String userId;
    private String userName;
    private String avatar;
    private String nickName;
    private String sum_amount;
    private String accountAt;
    private String saleAgentId;

    @Override
    public int compareTo(@NonNull Object o) {
        // Returns 0 when the other object is not a BelowIncomeData, or when either month is
        // missing or fails to parse, so such entries compare as equal to every other entry.
        // Otherwise an earlier month gives -1 and a later month gives 1, which sorts the list in
        // ascending month order.
        if (o instanceof BelowIncomeData) {
            BelowIncomeData data = (BelowIncomeData) o;

            Date d1 = getDate();
            Date d2 = data.getDate();
            if (d1 != null && d2 != null) {
                if (d1.after(d2)) return 1;
                if (d1.before(d2)) return -1;
            }
        }
        return 0;
    }

    public String getAccountAt() {
        return accountAt;
    }

    public String getAvatar() {
        return avatar;
    }

    /**
     * 将 accountAt 按年月解析为日期，解析失败返回 null
     */
    public Date getDate() {
        // A null accountAt returns null at once, which avoids an exception from parse.
        if (getAccountAt() == null) return null;
        // A new formatter is made on each call, so no SimpleDateFormat instance is shared between
        // threads. The result is the first day of that month at midnight in the default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM", Locale.CHINA);
        try {
            // DateFormat.parse reads from the start of the text and may ignore trailing
            // characters, so text that begins with a year and month still parses. Any other text
            // throws ParseException, and the method then returns null.
            return sdf.parse(getAccountAt());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }

    public String getNickName() {
        return nickName;
    }

    public String getSaleAgentId() {
        return saleAgentId;
    }

    /**
     * sum_amount is returned as raw text, with no formatting or conversion to a number.
     */
    public String getSum_amount() {
        return sum_amount;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setAccountAt(String accountAt) {
        this.accountAt = accountAt;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setSaleAgentId(String saleAgentId) {
        this.saleAgentId = saleAgentId;
    }

    public void setSum_amount(String sum_amount) {
        this.sum_amount = sum_amount;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
