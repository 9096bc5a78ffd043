package com.velnonex.common.db;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

/**
 * An ORMLite DAO whose table is created on first use.
 */
public class BaseDao<T> extends BaseDaoImpl<T, Integer> {
    protected BaseDao(ConnectionSource source, Class<T> dataClass) throws SQLException {
        super(source, dataClass);
        TableUtils.createTableIfNotExists(source, dataClass);
    }
}
