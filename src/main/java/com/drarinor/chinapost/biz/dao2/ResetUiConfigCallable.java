/*
 * Transaction body for resetting UI configs. It deletes every stored UiConfig whose model id
 * appears in modelIds, then inserts the given configs and returns insertAll's result.
 */
package com.drarinor.chinapost.biz.dao2;

import com.drarinor.chinapost.bean.UiConfig;
import com.drarinor.chinapost.biz.dao.DefaultDao;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

final class ResetUiConfigCallable implements Callable<Object> {
    final List modelIds;
    final List configs;

    ResetUiConfigCallable(List modelIds, List configs) {
        this.modelIds = modelIds;
        this.configs = configs;
    }

    @Override
    public Object call() throws Exception {
        List<UiConfig> listItem = DefaultDao.getInstance().queryAll(UiConfig.class);
        List<UiConfig> removeList = new ArrayList<UiConfig>();
        // Each stored config is compared with every listed id. Example: ids A and B, with stored
        // configs for A and C, delete only A; C stays alongside the new configs.
        for (UiConfig uiConfig : listItem) {
            boolean isMatch = false;
            for (String id : (List<String>) modelIds) {
                if (id.equals(uiConfig.getModelId())) {
                    isMatch = true;
                }
            }
            if (isMatch) {
                removeList.add(uiConfig);
            }
        }
        for (UiConfig uiConfig : removeList) {
            DefaultDao.getInstance().delete(uiConfig);
        }

        return DefaultDao.getInstance().insertAll(configs);
    }
}
