package com.dalbedex.agent.app.data;

/**
 * A member of the user's team: id (their userId, the parent of a drill-down), avatar, phone, role,
 * join time and the "推荐N人" text of their own recruits.
 */
public class TeamPartner {
    private String id;
    private String avatarUrl;
    private String phone;
    private String role;
    private String time;
    private String recommend;

    public String getId() {
        return id;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getPhone() {
        return phone;
    }

    public String getRole() {
        return role;
    }

    public String getTime() {
        return time;
    }

    public String getRecommend() {
        return recommend;
    }
}
