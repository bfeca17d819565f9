package com.talvalio.dao;

import com.talvalio.model.entity.ImgAd;

public class ImgAdDbHelper extends BaseDao<ImgAd> {
    private static ImgAdDbHelper instance = null;

    public static BaseDao<ImgAd> getInstance() {
        if (instance == null) {
            synchronized (ImgAdDbHelper.class) {
                if (instance == null) {
                    instance = new ImgAdDbHelper();
                }
            }
        }
        return instance;
    }
}
