/*
 * Opens the app's ORMLite-backed SQLite database. It creates the UserBehavior table on first open
 * and drops it when the schema version rises. A lazily built process-wide instance from
 * getInstance uses the application context from AppContextProvider, while the four-argument
 * constructor lets callers choose another name, factory or version. DAOs handed out by getDao are
 * kept per entity class, so repeated lookups return the same object.
 */
package com.drarinor.cxystatistics.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.drarinor.cxystatistics.config.AppContextProvider;
import com.drarinor.cxystatistics.database.entity.UserBehavior;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

public class StatisticsDatabaseHelper extends OrmLiteSqliteOpenHelper {

    private final String logTag = "CxyStatistics";

    /**
     * Set to true once createTables finishes without throwing; it stays false if table creation
     * failed during onCreate.
     */
    public static boolean tablesCreated = false;
    private static StatisticsDatabaseHelper instance = null;

    public static final String DATABASE_NAME = "statistics.db";

    /**
     * Android calls onUpgrade when this number is higher than the version stored in the existing
     * database file.
     */
    public static final int DATABASE_VERSION = 1;

    private Map<String, Dao> daoCache;

    public StatisticsDatabaseHelper() {
        super(AppContextProvider.getApplication(), DATABASE_NAME, null, DATABASE_VERSION);
        daoCache = new HashMap<>();
    }

    public StatisticsDatabaseHelper(Context context, String databaseName, SQLiteDatabase.CursorFactory factory, int databaseVersion) {
        super(context, databaseName, factory, databaseVersion);
        daoCache = new HashMap<>();
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {

        // Exceptions are logged and swallowed, so the database still opens even if the table could
        // not be created.
        try {
            createTables(connectionSource);
        } catch (Exception e) {
            Log.e(logTag, "onCreate ormlite database error:" + e.getMessage());
        }
    }

    public void createTables(ConnectionSource connectionSource) throws SQLException {
        Log.i(logTag, "createTables");

        TableUtils.createTable(connectionSource, UserBehavior.class);

        tablesCreated = true;
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int i, int i2) {
        Log.i(logTag, "onUpgrade ormlite database");
        // Runs in a fixed order: drop, then upgradeTables, then reInsertData; a failure in any
        // step is logged and skips the steps after it.
        try {
            dropTables(connectionSource);
            upgradeTables(connectionSource);
            reInsertData(connectionSource);
        } catch (Exception e) {
            Log.e(logTag, "onUpgrade ormlite database error:" + e.getMessage());
        }
    }

    public void upgradeTables(ConnectionSource connectionSource) throws SQLException {
        Log.i(logTag, "createTablesUpgrade");
    }

    public void dropTables(ConnectionSource connectionSource) throws SQLException {
        Log.i(logTag, "DropTables");

        // The final true tells ORMLite to ignore errors, so dropping a table that does not exist
        // does not throw.
        TableUtils.dropTable(connectionSource, UserBehavior.class, true);
    }

    public void reInsertData(ConnectionSource connectionSource) throws SQLException {
        Log.i(logTag, "reInsertData");
    }

    /**
     * Double-checked creation: the unlocked test skips locking once the instance exists, and the
     * second test inside the lock stops two threads that both saw null from each building one.
     */
    public static StatisticsDatabaseHelper getInstance() {
        if (null == instance) {
            synchronized (StatisticsDatabaseHelper.class) {
                if (null == instance) {
                    instance = new StatisticsDatabaseHelper();
                }
            }
        }
        return instance;
    }

    @Override
    public synchronized Dao getDao(Class clazz) throws SQLException {
        Dao dao = null;

        // Entries are keyed by simple class name, so two entity classes with the same simple name
        // in different packages share one cached DAO.
        String className = clazz.getSimpleName();

        if (daoCache.containsKey(className)) {
            dao = daoCache.get(className);
        }
        // Covers both a missing key and a key mapped to null, fetching the DAO from ORMLite and
        // caching the result.
        if (dao == null) {
            dao = super.getDao(clazz);
            daoCache.put(className, dao);
        }
        return dao;
    }

    /**
     * Close the database connections.
     */
    @Override
    public void close() {
        super.close();

        if (daoCache != null) {
            for (String key : daoCache.keySet()) {
                Dao dao = daoCache.get(key);
            }
        }
    }
}
