/*
 * Thin synchronized layer over ORMLite. Most methods look up the ORMLite Dao for an entity class
 * through the shared DatabaseHelper and forward one call to it. Bulk operations (clear,
 * replaceAll, insertAll) hand a Callable to runInTransaction. Those callables call back into this
 * object's own insert, delete and queryAll, so the whole batch commits or rolls back together. The
 * synchronized methods all lock the same instance, and Java monitors are reentrant, so a
 * transaction callback can reenter them on the same thread.
 */
package com.drarinor.chinapost.biz.dao;

import com.drarinor.chinapost.biz.storage.database.DatabaseHelper;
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
 * 数据访问基类
 *
 */
public abstract class BaseDao<T> {
    /**
     * One helper is shared by every BaseDao instance and is taken once when the class loads; every
     * Dao lookup and the transaction manager go through it.
     */
    private static final DatabaseHelper dbHelper = DatabaseHelper.getInstance();

    public synchronized <ReturnType> ReturnType runInTransaction(Callable<ReturnType> callback) throws SQLException {
        // ORMLite commits when the callback returns normally and rolls back when it throws, and
        // the failure reaches the caller as an exception. Holding this object's lock for the whole
        // call keeps other synchronized calls on the same instance waiting until the transaction
        // ends.
        return TransactionManager.callInTransaction(dbHelper.getConnectionSource(), callback);
    }


    /**
     * 添加一条数据
     *
     * @throws java.sql.SQLException
     */
    public synchronized int insert(T bean) throws SQLException {

        // The Dao is chosen from the bean's runtime class, so a null bean throws
        // NullPointerException before any SQL runs; the result is the number of rows created.
        return dbHelper.getDao(bean.getClass()).create(bean);
    }

    /**
     * 更新/添加数据
     *
     * @return 创建/更新的状态
     * @throws java.sql.SQLException
     */
    public synchronized Dao.CreateOrUpdateStatus createOrUpdate(T bean) throws SQLException {
        // Returns ORMLite's status, which tells whether a row was created or updated and how many
        // rows changed.
        return dbHelper.getDao(bean.getClass()).createOrUpdate(bean);
    }

    public synchronized T createIfNotExists(T bean) throws SQLException {
        // The cast is unchecked; the result is the row ORMLite reports as stored, which may be the
        // existing one rather than bean.
        return (T) dbHelper.getDao(bean.getClass()).createIfNotExists(bean);
    }

    public synchronized int delete(T bean) throws SQLException {
        return dbHelper.getDao(bean.getClass()).delete(bean);
    }

    public synchronized int deleteAll(Collection<T> beans, Class<T> clazz) throws SQLException {
        return dbHelper.getDao(clazz).delete(beans);
    }

    public synchronized <ID> int deleteById(ID id, Class<T> clazz) throws SQLException {
        return dbHelper.getDao(clazz).deleteById(id);
    }

    /**
     * 更新一条数据
     *
     * @throws java.sql.SQLException
     */
    public synchronized int update(T bean) throws SQLException {
        return dbHelper.getDao(bean.getClass()).update(bean);
    }

    public synchronized List<T> query(PreparedQuery<T> query, Class<T> clazz) throws SQLException {
        return dbHelper.getDao(clazz).query(query);
    }

    public synchronized <ID> QueryBuilder<T, ID> queryBuilder(Class<T> clazz) throws SQLException {
        return dbHelper.getDao(clazz).queryBuilder();
    }

    public synchronized <ID> T queryById(ID id, Class<T> clazz) throws SQLException {
        // Unchecked cast; ORMLite returns null when no row has that id.
        return (T) dbHelper.getDao(clazz).queryForId(id);
    }

    public synchronized List<T> queryByFields(Map<String, Object> fieldValues, Class<T> clazz) throws SQLException {
        // Matches rows whose columns equal every map entry; the keys are column names, as the
        // callers' order_id and car_id keys show.
        return dbHelper.getDao(clazz).queryForFieldValues(fieldValues);
    }

    public synchronized List<T> queryAll(Class<T> clazz) throws SQLException {
        return dbHelper.getDao(clazz).queryForAll();
    }

    /**
     * Not synchronized itself; the lock is taken inside runInTransaction. The result is true on
     * commit, and a failure surfaces as SQLException rather than false.
     */
    public boolean clear(Class<T> clazz) throws SQLException {
        return (Boolean) runInTransaction(new DeleteAllCallable(this, clazz));
    }

    public boolean replaceAll(Class<T> clazz, List<T> items) throws SQLException {
        return (Boolean) runInTransaction(new ReplaceAllCallable(this, clazz, items));
    }

    public boolean insertAll(List<T> items) throws SQLException {
        return (Boolean) runInTransaction(new InsertAllCallable(this, items));
    }

    /**
     * 清空表数据
     *
     * @throws java.sql.SQLException
     */
    public synchronized int clearTable(Class<T> clazz) throws SQLException {
        // Removes every row with one table-level call outside any transaction, unlike clear, which
        // loads the rows and deletes them one at a time; returns the count ORMLite reports.
        return TableUtils.clearTable(dbHelper.getConnectionSource(), clazz);
    }

    /**
     * 判断数据是否存在
     *
     * @throws java.sql.SQLException
     */
    public synchronized <ID> boolean exists(ID id, Class<T> clazz) throws SQLException {
        return dbHelper.getDao(clazz).idExists(id);
    }

    /**
     * 获取table表的数据条数
     *
     * @throws java.sql.SQLException
     */
    public synchronized long count(Class<T> clazz) throws SQLException {
        return dbHelper.getDao(clazz).countOf();
    }

}
