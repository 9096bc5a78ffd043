/*
 * Plain holder for an agent's application state: whether the user has applied, the role, a read
 * flag, a picture URL and an apply reason, plus two int counters. EventActions.sendAgentApplyInfo
 * posts an object of this type unchanged.
 */
package com.dalbedex.agent.app.data;

public class AgentInfo {
    /**
     * hasApply : false
     * role : null
     * isRead : false
     * picUrl : null
     * applyReason : null
     */

    private boolean hasApply;
    private String role;
    /**
     * Starts false, which is the same as the default for a boolean field.
     */
    private boolean isRead =false;
    private String picUrl;
    private String applyReason;
    /**
     * Both counters start at 0 and stay 0 unless their setters are called.
     */
    private int userCondition = 0;
    private int userCount = 0;

    public String getApplyReason() {
        return applyReason;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getRole() {
        return role;
    }

    public int getUserCondition() {
        return userCondition;
    }

    public int getUserCount() {
        return userCount;
    }

    public boolean isHasApply() {
        return hasApply;
    }

    /**
     * The getter and setter for isRead are named isIsRead and setIsRead, so callers must use those
     * exact names.
     */
    public boolean isIsRead() {
        return isRead;
    }

    public void setApplyReason(String applyReason) {
        this.applyReason = applyReason;
    }

    public void setHasApply(boolean hasApply) {
        this.hasApply = hasApply;
    }

    public void setIsRead(boolean isRead) {
        this.isRead = isRead;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public void setUserCondition(int userCondition) {
        this.userCondition = userCondition;
    }

    public void setUserCount(int userCount) {
        this.userCount = userCount;
    }
}
