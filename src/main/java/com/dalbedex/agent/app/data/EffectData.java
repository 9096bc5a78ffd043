/*
 * One point on the earnings curve: year as text, month and day as ints, balance and effect amounts
 * as floats, and click and order counts as text. compareTo orders points by year alone.
 */
package com.dalbedex.agent.app.data;

import androidx.annotation.NonNull;

/**
 * 收益曲线
 */

public class EffectData implements Comparable {
    private String year;
    private int month;
    /**
     * month and day default to 0 until set, and compareTo never reads them.
     */
    private int day;//日
    private float balanceAmount;
    private float effectAmount;
    //点击量
    private String clickNum;
    //订单数
    private String orderCountNum;

    public float getBalanceAmount() {
        return balanceAmount;
    }

    public String getClickNum() {
        return clickNum;
    }

    public int getDay() {
        return day;
    }

    public float getEffectAmount() {
        return effectAmount;
    }

    public int getMonth() {
        return month;
    }

    //订单数量
    public String getOrderCountNum() {
        return orderCountNum;
    }

    public String getYear() {
        return year;
    }

    public void setBalanceAmount(float balanceAmount) {
        this.balanceAmount = balanceAmount;
    }


    public void setClickNum(String clickNum) {
        this.clickNum = clickNum;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public void setEffectAmount(float effectAmount) {
        this.effectAmount = effectAmount;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public void setOrderCountNum(String orderCountNum) {
        this.orderCountNum = orderCountNum;
    }

    public void setYear(String year) {
        this.year = year;
    }


    @Override
    public int compareTo(@NonNull Object o) {

        // An object of another class compares as 0.
        if (o instanceof EffectData) {
            EffectData data = (EffectData) o;
            // Both years are parsed with Integer.parseInt, so a null or non-numeric year on either
            // side throws NumberFormatException.
            int year = Integer.parseInt(data.getYear());
            int endYear = Integer.parseInt(getYear());
            // Points in the same year compare as 0, whatever their month or day.
            if (year == endYear) {
                return 0;
            } else {
                // Returns 1 when the other point's year is larger, so sorting puts later years
                // before earlier ones (descending order).
                return Integer.valueOf(data.getYear()) > Integer.valueOf(getYear()) ? 1 : -1;
            }
        }
        return 0;
    }
}
