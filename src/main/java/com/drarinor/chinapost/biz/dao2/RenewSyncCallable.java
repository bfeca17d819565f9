/*
 * Merges server and local LaissezPasser4Renew records by srvId and rewrites them.
 * LaissezPasser4RenewDao.updateServerList runs it inside DefaultDao.runInTransaction and casts its
 * Boolean result.
 */
package com.drarinor.chinapost.biz.dao2;

import com.drarinor.chinapost.bean.LaissezPasser4Renew;
import com.drarinor.chinapost.biz.dao.DefaultDao;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

class RenewSyncCallable implements Callable<Object> {
    final List serverList;
    final List localList;

    RenewSyncCallable(LaissezPasser4RenewDao dao, List serverList, List localList) {
        this.serverList = serverList;
        this.localList = localList;
    }

    @Override
    public Object call() throws Exception {
        return Boolean.valueOf(this.mergeRenewLists());
    }

    public Boolean mergeRenewLists() throws Exception {
        List mergeList = new ArrayList<LaissezPasser4Renew>();
        List leftList = new ArrayList<LaissezPasser4Renew>();// 后台中最后剩余的列表
        leftList.addAll(this.serverList);
        for (LaissezPasser4Renew localItems : (List<LaissezPasser4Renew>)this.localList) {
            for (LaissezPasser4Renew otherItems : (List<LaissezPasser4Renew>)this.serverList) {
                // Local srvIds are non-empty because the DAO filtered them, so this equals call
                // cannot hit a null on the local side.
                if (localItems.getSrvId().equals(otherItems.getSrvId())) {
                    // 后台和本地同时拥有该通行证，取更新时间大的通行证插入
                    if (localItems.getUpdateTime().compareTo(otherItems.getUpdateTime()) <= 0) {
                        localItems = otherItems;
                    }
                    mergeList.add(localItems);
                    leftList.remove(otherItems);
                    break;
                }
            }
        }
        // 将后台剩余的通行证列表插入合并列表中
        mergeList.addAll(leftList);
        // Example: local A (srvId 1, time 5) and B (srvId 2) with server A' (srvId 1, time 7) and
        // C (srvId 3) give mergeList [A', C]. B has no server match, so it is deleted here and not
        // written back.
        DefaultDao.getInstance().deleteAll(this.localList, LaissezPasser4Renew.class);
        for (LaissezPasser4Renew items : (List<LaissezPasser4Renew>)mergeList) {
            DefaultDao.getInstance().createOrUpdate(items);
        }

        return Boolean.valueOf(true);
    }
}
