/*
 * Replaces the server-known passes within the transaction that LaissezPasserDao.updateServerList
 * opens with DefaultDao.runInTransaction. It deletes the given local records, then creates or
 * updates each server record.
 */
package com.drarinor.chinapost.biz.dao2;

import com.drarinor.chinapost.bean.LaissezPasser;
import com.drarinor.chinapost.biz.dao.DefaultDao;

import java.util.List;
import java.util.concurrent.Callable;

class LaissezPasserSyncCallable implements Callable<Object> {
    final List localList;
    final List serverList;

    LaissezPasserSyncCallable(LaissezPasserDao dao, List localList, List infoList) {
        this.localList = localList;
        this.serverList = infoList;
    }

    @Override
    public Object call() throws Exception {
        return Boolean.valueOf(this.syncLaissezPassers());
    }

    public Boolean syncLaissezPassers() throws Exception {
        // Deleting comes first so that local records missing from the server list do not survive.
        DefaultDao.getInstance().deleteAll(this.localList, LaissezPasser.class);
        for (LaissezPasser items : (List<LaissezPasser>)this.serverList) {
            DefaultDao.getInstance().createOrUpdate(items);
        }

        return Boolean.valueOf(true);
    }
}
