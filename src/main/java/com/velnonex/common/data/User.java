/*
 * ORMLite entity for a logged-in user, plus static helpers for the current session. The static
 * mUser cache is filled lazily from UserDao using the agent id saved under LAST_LOGIN_AGENT_ID in
 * the "AgentApp" store from SpUtil. setUser either stores a user in the cache, the database and
 * that saved id, or, given null, clears all of them together with the token and WebView cookies.
 * Role checks compare the cached user's role with three fixed strings.
 */
package com.velnonex.common.data;

import android.content.Context;
import android.text.TextUtils;

import com.j256.ormlite.field.DatabaseField;
import com.just.agentweb.AgentWebConfig;
import com.velnonex.common.data.dao.UserDao;
import com.velnonex.common.util.SpUtil;
import com.velnonex.common.util.StringUtil;

import java.io.Serializable;

public class User implements Serializable {

    private static final long serialVersionUID = 1L;

    @DatabaseField(columnName = "id", useGetSet = true, generatedId = true)
    private int id;

    @DatabaseField(columnName = "user_id")
    private String userId;

    @DatabaseField(columnName = "user_name")
    private String userName;

    @DatabaseField(columnName = "agent_id")
    private String agentId;

    @DatabaseField(columnName = "avatar")
    private String avatar;

    @DatabaseField(columnName = "inviteCode")
    private String inviteCode;

    @DatabaseField(columnName = "nick_name")
    private String nickName;

    @DatabaseField(columnName = "rate")
    private String rate;

    @DatabaseField(columnName = "role")
    private String role;

    @DatabaseField(columnName = "status")
    private String status;

    @DatabaseField(columnName = "superInviteCode")
    private String superInviteCode;

    /**
     * Preference key for the agent id of the last saved user; getUser reloads the user by it.
     */
    private static final String LAST_LOGIN_AGENT_ID = "last_login_agent_id";

    /**
     * Process-wide cache of the current user, shared by every static helper here.
     */
    private static User mUser;

    public User() {
    }

    public String getAgentId() {
        return agentId;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getId() {
        return id;
    }

    /**
     * Prefers superInviteCode when it is non-empty: super "X1" and own "A9" give "X1"; with super
     * empty, "A9".
     */
    public String getInviteCode() {
        if (!StringUtil.isEmpty(superInviteCode)) {
            return superInviteCode;
        }
        return inviteCode;
    }

    public String getNickName() {
        return nickName;
    }

    public String getRate() {
        return rate;
    }

    public String getRole() {
        return role;
    }

    public String getStatus() {
        return status;
    }

    public String getSuperInviteCode() {
        return superInviteCode;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setAgentId(String agentId) {
        this.agentId = agentId;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setSuperInviteCode(String superInviteCode) {
        this.superInviteCode = superInviteCode;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * Preference key for the session token, kept in the same "AgentApp" store as the agent id.
     */
    private static final String TOKEN = "token";

    public static String getToken(Context context) {
        return SpUtil.getSp("AgentApp", context).getString(TOKEN);
    }

    public static void setToken(Context context, String token) {
        SpUtil.getSp("AgentApp", context).putString(TOKEN, token);
    }

    public static String getAgentId(Context context) {
        return getUser(context).getAgentId();
    }

    /**
     * Reloads when the cache is null or has no agent id; if the saved id is blank, UserDao returns
     * null, so the result can be null and the next call tries again.
     */
    public static User getUser(Context context) {
        context = context.getApplicationContext();
        if (mUser == null || TextUtils.isEmpty(mUser.getAgentId())) {
            String lastUserId = SpUtil.getSp("AgentApp", context).getString(LAST_LOGIN_AGENT_ID);
            mUser = UserDao.getUserDao(context).getUser(lastUserId);
        }
        return mUser;
    }

    public static User setUser(Context context, User user) {
        if (user == null) {
            // Logout clears the saved agent id, deletes the row of the cached mUser (removeUser
            // ignores null), empties the token, removes all WebView cookies and drops the cache.
            SpUtil.getSp("AgentApp", context).putString(LAST_LOGIN_AGENT_ID, "");
            UserDao.getUserDao(context).removeUser(mUser);
            setToken(context, "");
            AgentWebConfig.removeAllCookies();
            mUser = null;
            return null;
        }

        // The cache is set before persisting; addUser updates an existing row with the same agent
        // id instead of adding another.
        mUser = user;

        context = context.getApplicationContext();
        UserDao.getUserDao(context).addUser(user);
        // Saving the agent id lets getUser find this user again after the cache is lost.
        SpUtil.getSp("AgentApp", context).putString(LAST_LOGIN_AGENT_ID, user.getAgentId());

        return mUser;
    }

    public static boolean isCommon(Context context) {
        if (context == null)
            return true;
        User user = getUser(context);
        // A null context or no user counts as common; a role of "AGENT" gives false.
        return user == null || role_agent_common.equals(user.getRole());
    }

    public static boolean isOperator(Context context) {
        if (context == null)
            return false;
        User user = getUser(context);
        // Needs an exact, case-sensitive match with "OPERATOR".
        return user != null && role_operator.equals(user.getRole());
    }

    public static boolean isAgent(Context context) {
        if (context == null)
            return false;
        User user = getUser(context);
        // Needs an exact, case-sensitive match with "AGENT".
        return user != null && role_agent_super.equals(user.getRole());
    }

    private static final String role_agent_common = "COMMON";
    private static final String role_agent_super = "AGENT";
    private static final String role_operator = "OPERATOR";
}
