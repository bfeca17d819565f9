/*
 * Keeps the app's single User row in the database, plus a soft-referenced copy in memory. saveUser
 * runs SaveUserTask in a transaction, which rewrites the table and calls loadUserFromDb to refresh
 * userCache. getUser serves the cached copy and reads the database again once the reference is
 * empty or has been cleared by the garbage collector.
 */
package com.talvalio.dao;

import android.support.annotation.Nullable;

import com.drarinor.applib.util.AppLogger;
import com.talvalio.model.User;

import java.lang.ref.SoftReference;
import java.sql.SQLException;
import java.util.List;
import java.util.concurrent.Callable;

public class UserDao extends BaseDao<User> {
    private static UserDao instance = null;
    private final static String TAG = UserDao.class.getSimpleName();
    /**
     * A soft reference lets the garbage collector reclaim the cached user under memory pressure;
     * getUser then reloads it from the database.
     */
    private static SoftReference<User> userCache = null;

    public static BaseDao<User> getInstance() {
        if (instance == null) {
            synchronized (UserDao.class) {
                if (instance == null) {
                    instance = new UserDao();
                }
            }
        }
        return instance;
    }


    public static boolean saveUser(@Nullable User user) {
        Callable<Integer> callable = new SaveUserTask(user);
        // Starts at -1, so any exception, which is logged below, makes the result false.
        int result = -1;
        try {
            result = getInstance().runInTransaction(callable);
        } catch (Exception e) {
            AppLogger.logThrowable("", e);
        }
        return result > 0;
    }


    public static User getUser() {
        User user;
        if (userCache == null || userCache.get() == null) {
            user = loadUserFromDb();
        } else {
            user = userCache.get();
        }
        // Never returns null. When no user is stored, a new unsaved User is returned, and it is
        // not cached.
        return user == null ? new User() : user;
    }

    @Nullable
    public static User loadUserFromDb() {
        User user = null;
        List<User> users = null;
        try {
            users = getInstance().queryAll(User.class);
            if (users != null && users.size() > 0) {
                // Only the first row is used; SaveUserTask keeps the table at one row.
                user = users.get(0);
            }
        } catch (SQLException e) {
            AppLogger.logError(TAG, "Fail to get user local by ormlite", e);
        }
        // A missing row or a failed query leaves the previous cache in place.
        if (user != null) {
            userCache = new SoftReference<>(user);
        }
        return user;
    }
}
