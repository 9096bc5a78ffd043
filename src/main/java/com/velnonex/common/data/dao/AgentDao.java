/*
 * ORMLite data access for AgentData rows, built once as a lazily created singleton on the
 * DaoFactory connection source. getAgentData() hands out the first row of the table, setData
 * inserts or updates by id, and the remove methods delete the row they find by id. SQL errors are
 * logged and swallowed, so callers see null or no change instead of an exception.
 */
package com.velnonex.common.data.dao;

import android.content.Context;

import com.j256.ormlite.support.ConnectionSource;
import com.viewshine.frameworkbase.utils.UtilList;
import com.viewshine.frameworkbase.utils.UtilLog;
import com.velnonex.common.data.AgentData;
import com.velnonex.common.db.BaseDao;
import com.velnonex.common.db.DaoFactory;
import com.velnonex.common.util.Logger;

import java.sql.SQLException;
import java.util.List;

public class AgentDao extends BaseDao<AgentData> {
    private static AgentDao agentDao;

    public AgentDao(ConnectionSource source,
                    Class<AgentData> dataClass) throws SQLException {
        super(source, dataClass);
    }


    /**
     * If construction throws, the field stays null, null is returned, and the next call tries
     * again.
     */
    public static AgentDao getAgentDao(Context context) {
        if (agentDao == null) {
            synchronized (AgentDao.class) {
                try {
                    agentDao = new AgentDao(DaoFactory.getInstance(context).getSource(), AgentData.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return agentDao;
    }

    /**
     * First row of the whole table; null when the table is empty or the query fails.
     */
    public AgentData getAgentData() {
        AgentData aData = null;
        List<AgentData> list = null;
        try {
            list = queryForAll();
        } catch (SQLException e) {
            UtilLog.d(e.getMessage());
        }

        if (UtilList.isNotEmpty(list)) {
            aData = list.get(0);
        }
        return aData;
    }

    public void removeAgentData(AgentData user) {
        if (user == null) {
            return;
        }
        Logger.log("removeUser","removeUser: try remove user "+user);
        try {
            // Re-fetches the row by id so the delete uses the stored row rather than the passed
            // object.
            delete(getAgentData(user.getId()));
            Logger.log("removeUser","removeUser: success "+user);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void setData(AgentData data) {
        if (data==null){
            return;
        }
        AgentData aData = null;
        try {
            // A new AgentData has id 0, finds no row and is created, and ORMLite writes the
            // generated id back onto it; a later setData with that id then updates the same row.
            aData = getAgentData(data.getId());
            if (aData == null) {
                create(data);
            } else {
                // Copies the stored id so update targets the existing row.
                data.setId(aData.getId());
                update(data);
            }
        } catch (SQLException e) {
            UtilLog.d(e.getMessage());
        }
    }



    /**
     * First row whose id equals the argument, or null if none matches or the query fails.
     */
    public AgentData getAgentData(int id) {
        AgentData aData = null;
        List<AgentData> list = null;
        try {
            list = queryForEq("id", id);
            Logger.log("getAgentData","getAgentData: "+list.size());
        } catch (SQLException e) {
            UtilLog.d(e.getMessage());
        }

        if (UtilList.isNotEmpty(list)) {
            aData = list.get(0);
        }
        return aData;
    }

    public void removeAgentData(int id) {
        Logger.log("removeUser","removeUser: try remove user "+id);
        try {
            delete(getAgentData(id));
            Logger.log("removeUser","removeUser: success "+id);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
