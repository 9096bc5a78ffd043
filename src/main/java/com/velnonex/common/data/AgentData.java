/*
 * Keeps string key-value parameters in a single ORMLite row whose AgentData column holds the map
 * as JSON. Each parameter method loads or creates that row through the static
 * getAgentData(context), passes the stored text through MoneyFormat.concat, parses it with Gson
 * into a Map<String,String>, changes the map, then serializes it back and writes the row with
 * AgentDao.setData. The instance these methods are called on is not read; all work is on the
 * loaded row.
 */
package com.velnonex.common.data;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import android.content.Context;

import com.j256.ormlite.field.DatabaseField;
import com.velnonex.common.data.dao.AgentDao;
import com.velnonex.common.util.Logger;
import com.velnonex.common.util.MoneyFormat;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class AgentData implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Generated by the database on insert; useGetSet makes ORMLite go through getId and setId.
     */
    @DatabaseField(columnName = "id", useGetSet = true, generatedId = true)
    private int id;
    /**
     * Serialized JSON map of all parameters; a newly created row has no value here until a write.
     */
    @DatabaseField(columnName = "AgentData")
    private String AgentData;

    private String getAgentData() {
        return AgentData;
    }

    private void setAgentData(String AgentData) {
        this.AgentData = AgentData;
    }

    public void clearParam(Context context,String key) {
        AgentData aData = getAgentData(context);
        String content = MoneyFormat.concat(aData.getAgentData());
        Map<String,String> map = new Gson().fromJson(content, new TypeToken<Map<String, String>>() {
        }.getType());
        // When parsing yields no map, nothing is removed and no write happens.
        if (map == null) {
            return;
        }

        Logger.log("AgentData","clearParam: "+key);
        // Removing a key that is absent leaves the map unchanged, yet the row is still rewritten.
        map.remove(key);
        aData.setAgentData(new Gson().toJson(map));
        AgentDao.getAgentDao(context).setData(aData);
    }

    public void clearParams(Context context) {
        AgentData aData = getAgentData(context);
        String content = MoneyFormat.concat(aData.getAgentData());
        Map<String,String> map = new Gson().fromJson(content, new TypeToken<Map<String, String>>() {
        }.getType());
        if (map == null) {
            return;
        }
        // Stores an empty JSON object, so later reads see a map with no keys rather than null.
        map.clear();
        aData.setAgentData(new Gson().toJson(map));
        AgentDao.getAgentDao(context).setData(aData);
    }

    public int getId() {
        return id;
    }

    public String getParam(Context context,String key) {
        AgentData aData = getAgentData(context);
        String content = MoneyFormat.concat(aData.getAgentData());
        Map<String,String> map = new Gson().fromJson(content, new TypeToken<Map<String, String>>() {
        }.getType());
        // Null both when the whole map is missing and when the key is absent.
        if (map == null) {
            return null;
        }
        Logger.log("AgentData","getParam: "+map);
        return map.get(key);
    }

    public void putParam(Context context, String key, String keyValue) {
        AgentData aData = getAgentData(context);
        String content = MoneyFormat.concat(aData.getAgentData());
        Map<String,String> map = new Gson().fromJson(content, new TypeToken<Map<String, String>>() {
        }.getType());
        // Starts a fresh map so the first put on an empty row works: putParam(ctx, "a", "1")
        // stores {"a":"1"}.
        if (map == null) {
            map = new HashMap<>();
        }
        Logger.log("AgentData","Param:111111 "+map);
        // A duplicate key overwrites the earlier value.
        map.put(key, keyValue);
        aData.setAgentData(new Gson().toJson(map));
        AgentDao.getAgentDao(context).setData(aData);
        Logger.log("AgentData","Param:222222 "+map);
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Returns the first stored row, inserting an empty one when the table has none; the returned
     * object is never null even if that insert fails, because setData logs and swallows SQL
     * errors.
     */
    public static AgentData getAgentData(Context context) {
        AgentDao agentDao = AgentDao.getAgentDao(context.getApplicationContext());
        AgentData agentData = agentDao.getAgentData();
        if (agentData == null){
            agentData = new AgentData();
            agentDao.setData(agentData);
        }
        return agentData;
    }
}
