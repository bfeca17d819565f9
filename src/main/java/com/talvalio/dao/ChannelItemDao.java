package com.talvalio.dao;

import com.talvalio.widget.draggrid.ChannelItem;

public class ChannelItemDao extends BaseDao<ChannelItem> {
    private static ChannelItemDao instance = null;

    public static BaseDao<ChannelItem> getInstance() {
        if (instance == null) {
            synchronized (ChannelItemDao.class) {
                if (instance == null) {
                    instance = new ChannelItemDao();
                }
            }
        }
        return instance;
    }
}
