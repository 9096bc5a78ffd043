/*
 * ORMLite data access for User rows, looked up by the agent_id column and held as a lazily created
 * singleton on the DaoFactory connection source. addUser inserts or overwrites the row for a
 * user's agent id, getUser returns the first row for an agent id, and the remove methods delete
 * that row. SQL errors are logged, so callers see null or no change.
 */
package com.velnonex.common.data.dao;

import android.content.Context;
import android.text.TextUtils;

import com.j256.ormlite.support.ConnectionSource;
import com.viewshine.frameworkbase.utils.UtilList;
import com.viewshine.frameworkbase.utils.UtilLog;
import com.viewshine.frameworkbase.utils.UtilString;
import com.velnonex.common.data.User;
import com.velnonex.common.db.BaseDao;
import com.velnonex.common.db.DaoFactory;
import com.velnonex.common.util.Logger;

import java.sql.SQLException;
import java.util.List;

public class UserDao extends BaseDao<User> {
    public UserDao(ConnectionSource source,
                   Class<User> dataClass) throws SQLException {
        super(source, dataClass);
    }

    private static UserDao mUserDao;

    /**
     * On a failed construction the field stays null and null is returned; the next call retries.
     */
    public static UserDao getUserDao(Context context) {
        if (mUserDao == null) {
            synchronized (UserDao.class) {
                try {
                    mUserDao = new UserDao(DaoFactory.getInstance(context).getSource(), User.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return mUserDao;
    }

    public void addUser(User user) {
        if (user == null) {
            return;
        }
        User oldUser = null;
        try {
            oldUser = getUser(user.getAgentId());
            if (oldUser == null) {
                create(user);
            } else {
                // Copies the stored row's id onto the incoming user: a stored id 3 with agent "A1"
                // makes the new "A1" user update row 3 instead of adding a row.
                user.setId(oldUser.getId());
                update(user);
            }
        } catch (SQLException e) {
            UtilLog.d(e.getMessage());
        }
    }

    public User getUser(String agentId) {
        // Blank agent ids never reach the query and give null.
        if (UtilString.isBlank(agentId)) {
            return null;
        }

        User user = null;
        List<User> list = null;
        try {
            list = queryForEq("agent_id", agentId);
        } catch (SQLException e) {
            UtilLog.d(e.getMessage());
        }

        // When several rows share an agent id, the first returned row is used.
        if (UtilList.isNotEmpty(list)) {
            user = list.get(0);
        }
        return user;
    }

    public void removeUser(User user) {
        if (user == null) {
            return;
        }
        Logger.log("removeUser","removeUser: try remove user "+user);
        try {
            // Looks the row up by agent id, so the passed object's own id does not decide which
            // row is deleted.
            delete(getUser(user.getAgentId()));
            Logger.log("removeUser","removeUser: success "+user);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void removeUser(String agentId) {
        // Only empty or null is rejected here; a blank id passes on to getUser, which returns null
        // for it.
        if (TextUtils.isEmpty(agentId)) {
            return;
        }
        Logger.log("removeUser","removeUser: try remove user "+agentId);
        try {
            delete(getUser(agentId));
            Logger.log("removeUser","removeUser: success "+agentId);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
