package com.talvalio.dao;

import com.talvalio.model.CertificatePo;

public class CertificateDao extends BaseDao<CertificatePo> {
    private static CertificateDao instance = null;

    public static BaseDao<CertificatePo> getInstance() {
        if (instance == null) {
            synchronized (CertificateDao.class) {
                if (instance == null) {
                    instance = new CertificateDao();
                }
            }
        }
        return instance;
    }
}
