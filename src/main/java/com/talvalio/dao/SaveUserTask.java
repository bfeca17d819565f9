/*
 * Transaction body for UserDao.saveUser. It rebuilds the User table so that it holds one row,
 * inserts the given user or a blank one if it is null, and then reloads it into the cache.
 */
package com.talvalio.dao;

import com.talvalio.model.User;

import java.util.concurrent.Callable;

final class SaveUserTask implements Callable {
    final User user;

    SaveUserTask(User user) {
        this.user = user;
    }

    @Override
    public Object call() throws Exception {
        return doSave();
    }

    public Integer doSave() throws Exception {
        UserDao.getInstance().recreateTable(User.class);

        User us = user;
        if (us == null) {
            us = new User();
        }
        UserDao.getInstance().create(us);
        UserDao.loadUserFromDb();
        // Returns 1 so that saveUser's result > 0 check reports success; failures throw instead.
        return 1;
    }
}
