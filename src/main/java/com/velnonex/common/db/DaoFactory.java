package com.velnonex.common.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;

/**
 * The app's one SQLite database; each BaseDao creates its own table in it.
 */
public class DaoFactory extends OrmLiteSqliteOpenHelper {
    private static final String DATABASE_NAME = "agent.db";
    private static final int DATABASE_VERSION = 1;
    private static DaoFactory instance;
    private final Context context;

    private DaoFactory(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    /** The database of this application; a new application (a new process) opens its own. */
    public static synchronized DaoFactory getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        if (instance == null || instance.context != appContext) {
            instance = new DaoFactory(appContext);
        }
        return instance;
    }

    public ConnectionSource getSource() {
        return getConnectionSource();
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
    }
}
