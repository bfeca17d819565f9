package com.talvalio.dao;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.misc.TransactionManager;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.table.TableUtils;
import com.talvalio.database.DatabaseHelper;

import java.sql.SQLException;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * Base dao class, it contains some common data manipulation function.
 *
 */
public abstract class BaseDao<T> {

    /**
     * Commits when the callable returns and rolls back if it throws; ORMLite rethrows the failure
     * as SQLException. The lock is reentrant, so the task may call this DAO's other synchronized
     * methods.
     */
    public synchronized <ReturnType> ReturnType runInTransaction(Callable<ReturnType> callable) throws SQLException {
        return TransactionManager.callInTransaction(DatabaseHelper.getInstance().getConnectionSource(), callable);
    }

    /**
     * Insert data to database.
     *
     * @param t data
     * @return the number of rows added.
     */
    public synchronized int create(T t) throws SQLException {
        // All synchronized methods lock this DAO instance, so calls are serialized per DAO, not
        // across tables. The ORMLite DAO is looked up by the runtime class of t.
        return DatabaseHelper.getInstance().getDao(t.getClass()).create(t);
    }


    /**
     * Create or update.
     *
     * @param t data
     * @return the create or update status
     */
    public synchronized Dao.CreateOrUpdateStatus createOrUpdate(T t) throws SQLException {
        return DatabaseHelper.getInstance().getDao(t.getClass()).createOrUpdate(t);
    }

    /**
     * Create if not exists the item.
     *
     * @return the item has existed, contains id.
     */
    public synchronized T createIfNotExists(T t) throws SQLException {
        // Returns the stored row when one with the same id already exists; otherwise inserts t and
        // returns it.
        return (T) DatabaseHelper.getInstance().getDao(t.getClass()).createIfNotExists(t);
    }

    /**
     * Delete data.
     *
     * @param t data contains ID value.
     * @return result > 0 : successful; otherwise not successful.
     */
    public synchronized int delete(T t) throws SQLException {
        return DatabaseHelper.getInstance().getDao(t.getClass()).delete(t);
    }


    /**
     * Delete the collection of datas.
     *
     * @param datas data collection.
     * @return result > 0 : successful; otherwise not successful.
     */
    public synchronized int deleteAll(Collection<T> datas, Class<T> clazz) throws SQLException {
        // Removes the whole collection in one delete and returns the number of rows removed.
        return DatabaseHelper.getInstance().getDao(clazz).delete(datas);
    }

    /**
     * Delete data by id
     */
    public synchronized <ID> int deleteById(ID id, Class<T> clazz) throws SQLException {
        return DatabaseHelper.getInstance().getDao(clazz).deleteById(id);
    }

    /**
     * Update
     */
    public synchronized int update(T t) throws SQLException {
        return DatabaseHelper.getInstance().getDao(t.getClass()).update(t);
    }


    /**
     * Execute query
     */
    public synchronized List<T> query(PreparedQuery<T> query, Class<T> clazz) throws SQLException {
        return DatabaseHelper.getInstance().getDao(clazz).query(query);
    }

    /**
     * Get QueryBuilder
     */
    public synchronized <ID> QueryBuilder<T, ID> queryBuilder(Class<T> clazz) throws SQLException {
        return DatabaseHelper.getInstance().getDao(clazz).queryBuilder();
    }

    /**
     * Query data by id.
     *
     * @return data
     */
    public synchronized <ID> T queryById(ID id, Class<T> clazz) throws SQLException {
        return (T) DatabaseHelper.getInstance().getDao(clazz).queryForId(id);
    }


    /**
     * Query the data objects whose fields equal the given values.
     *
     * @param namesAndValues field names mapped to the values to match
     * @return Result data object collection.
     */
    public synchronized List<T> queryByFields(Map<String, Object> namesAndValues, Class<T> clazz) throws SQLException {
        return DatabaseHelper.getInstance().getDao(clazz).queryForFieldValues(namesAndValues);
    }

    /**
     * Query all object of T.
     * WARNING: it would return all data.
     *
     * @return The data object collection of T.
     */
    public synchronized List<T> queryAll(Class<T> clazz) throws SQLException {
        return DatabaseHelper.getInstance().getDao(clazz).queryForAll();
    }

    /**
     * Delete all data of the table.
     */
    public void clearTable(Class<T> clazz) throws SQLException {
        // Deletes row by row inside one transaction, so a failure leaves the table as it was.
        Callable<Object> callable = new ClearTableTask(this, clazz);
        runInTransaction(callable);
    }

    /**
     * Recreate the table and insert the items, in one transaction.
     */
    public void replaceAll(Class<T> clazz, List<T> items) throws SQLException {
        // Drop, create and inserts share one transaction, so any failure rolls back the whole
        // replacement.
        Callable<Object> callable = new ReplaceTableTask(this, clazz, items);
        runInTransaction(callable);
    }

    /**
     * Insert the items in one transaction.
     */
    public int addAll(List<T> items) throws SQLException {
        Callable<Integer> callable = new AddAllTask(this, items);
        return runInTransaction(callable);
    }

    public synchronized int recreateTable(Class clazz) throws SQLException {
        // With ignoreErrors set to true, dropping a table that does not exist yet does not throw.
        TableUtils.dropTable(DatabaseHelper.getInstance().getConnectionSource(), clazz, true);
        // Returns the count reported by createTable.
        return TableUtils.createTable(DatabaseHelper.getInstance().getConnectionSource(), clazz);
    }

    public synchronized <ID> boolean exists(ID idKey, Class<T> clazz) throws SQLException {
        return DatabaseHelper.getInstance().getDao(clazz).idExists(idKey);
    }

    public synchronized long countAll(Class<T> clazz) throws SQLException {
        return DatabaseHelper.getInstance().getDao(clazz).countOf();
    }
}
