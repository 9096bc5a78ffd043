package com.dalbedex.agent.app.data;

/**
 * An upgrade request from the user's team: id (the applicant's userId, which passAgent takes),
 * applicant's phone and avatar, state (APPLY or SUCCESS), their recruits and when it last changed.
 */
public class AgentItem {
    private String id;
    private String userName;
    private String avart;
    private String applyStatus;
    private int teamCount;
    private Object updatedAt;

    public String getId() {
        return id;
    }

    public String getUserName() {
        return userName;
    }

    public String getAvart() {
        return avart;
    }

    public String getApplyStatus() {
        return applyStatus;
    }

    public int getTeamCount() {
        return teamCount;
    }

    public Object getUpdatedAt() {
        return updatedAt;
    }
}
