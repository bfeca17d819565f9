/*
 * Generic CRUD layer over the shared StatisticsDatabaseHelper. Each method looks up the cached DAO
 * for the record's class or for a passed Class, then delegates to the matching ORMLite call. Bulk
 * operations (clearTable, replaceAll, insertAll) wrap a task object in runInTransaction, so their
 * individual inserts and deletes commit or roll back together. Public methods lock on the BaseDao
 * instance, and the tasks call back into these same synchronized methods while the lock is held,
 * which Java's reentrant monitors allow.
 */
package com.drarinor.cxystatistics.database.dao;

import com.drarinor.cxystatistics.database.StatisticsDatabaseHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.misc.TransactionManager;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * 数据库基础操作类
 */

public abstract class BaseDao<T> {
    /**
     * Built when BaseDao is first loaded, so AppContextProvider must already hold the application
     * by then.
     */
    private static final StatisticsDatabaseHelper databaseHelper = StatisticsDatabaseHelper.getInstance();

    public synchronized <ReturnType> ReturnType runInTransaction(Callable<ReturnType> callable) throws SQLException {
        // ORMLite commits when the callable returns and rolls back when it throws, rethrowing the
        // failure as SQLException.
        return TransactionManager.callInTransaction(databaseHelper.getConnectionSource(), callable);
    }

    public synchronized int insert(T record) throws SQLException {
        Dao dao = databaseHelper.getDao(record.getClass());
        return dao.create(record);
    }

    /**
     * ORMLite decides by the record's id: an existing row with that id is updated, otherwise a new
     * row is created; the status reports which happened and how many rows changed.
     */
    public synchronized Dao.CreateOrUpdateStatus insertOrUpdate(T record) throws SQLException {
        Dao dao = databaseHelper.getDao(record.getClass());
        return dao.createOrUpdate(record);
    }

    @SuppressWarnings("unchecked")
    public synchronized T insertIfNotExists(T record) throws SQLException {
        Dao dao = databaseHelper.getDao(record.getClass());
        // Returns the already stored row when one with the same id exists, otherwise the newly
        // created record.
        return (T) dao.createIfNotExists(record);
    }

    public synchronized int delete(T record) throws SQLException {
        Dao dao = databaseHelper.getDao(record.getClass());
        return dao.delete(record);
    }

    public synchronized int deleteAll(Collection<T> datas, Class<T> clazz) throws SQLException {
        // Returns the number of rows deleted, which is 0 for an empty collection.
        return databaseHelper.getDao(clazz).delete(datas);
    }

    public synchronized <ID> int deleteById(ID id, Class<T> clazz) throws SQLException {
        return databaseHelper.getDao(clazz).deleteById(id);
    }

    public synchronized int update(T record) throws SQLException {
        Dao dao = databaseHelper.getDao(record.getClass());
        return dao.update(record);
    }

    public synchronized List<T> query(PreparedQuery<T> preparedQuery, Class<T> clazz) throws SQLException {
        return databaseHelper.getDao(clazz).query(preparedQuery);
    }

    public synchronized <ID> QueryBuilder<T, ID> queryBuilder(Class<T> clazz) throws SQLException {
        return (QueryBuilder<T, ID>) databaseHelper.getDao(clazz).queryBuilder();
    }

    @SuppressWarnings("unchecked")
    public synchronized <ID> T queryById(ID id, Class<T> clazz) throws SQLException {
        return (T) databaseHelper.getDao(clazz).queryForId(id);
    }

    public synchronized List<T> queryByFields(Map<String, Object> conditions, Class<T> clazz) throws SQLException {
        return databaseHelper.getDao(clazz).queryForFieldValues(conditions);
    }

    public synchronized List<T> queryAll(Class<T> clazz) throws SQLException {
        return databaseHelper.getDao(clazz).queryForAll();
    }

    public void clearTable(Class<T> clazz) throws SQLException {
        runInTransaction(new ClearTableTask(this, clazz));
    }

    public void replaceAll(Class<T> clazz, List<T> datas) throws SQLException {
        runInTransaction(new ReplaceTableTask(this, clazz, datas));
    }

    public void insertAll(List<T> datas) throws SQLException {
        runInTransaction(new InsertAllTask(this, datas));
    }

    /**
     * Drops with errors ignored, so a missing table is fine, then recreates it empty; the result
     * is ORMLite's count of statements run for the create.
     */
    public synchronized int recreateTable(Class clazz) throws SQLException {
        //删除表
        TableUtils.dropTable(databaseHelper.getConnectionSource(), clazz, true);
        //创建表
        return TableUtils.createTable(databaseHelper.getConnectionSource(), clazz);
    }

    public synchronized <ID> boolean existsById(ID id, Class<T> clazz) throws SQLException {
        return databaseHelper.getDao(clazz).idExists(id);
    }

    public synchronized long countAll(Class<T> clazz) throws SQLException {
        return databaseHelper.getDao(clazz).countOf();
    }

}
