/*
 * Holds one day's figures as text: the day, the order amount, preNum and the click count.
 */
package com.dalbedex.agent.app.data;

public class TimeDayEffectData {
    private String day;
    private String orderAmount;
    private String preNum;
    private String clickNum;


    /**
     * The parameter order is day, orderAmount, clickNum, preNum, which differs from the field
     * order, so positional callers must follow the parameters.
     */
    public  TimeDayEffectData(String day,String orderAmount,String clickNum,String preNum){
        this.day=day;
        this.orderAmount=orderAmount;
        this.clickNum=clickNum;
        this.preNum=preNum;
    }

    public String getClickNum() {
        return clickNum;
    }

    public String getDay() {
        return day;
    }

    public String getOrderAmount() {
        return orderAmount;
    }

    public String getPreNum() {
        return preNum;
    }

    public void setClickNum(String clickNum) {
        this.clickNum = clickNum;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public void setOrderAmount(String orderAmount) {
        this.orderAmount = orderAmount;
    }

    public void setPreNum(String preNum) {
        this.preNum = preNum;
    }
}
