package com.talvalio.dao;

import com.talvalio.model.IntegralRule;

public class IntegralRuleDbHelper extends BaseDao<IntegralRule> {
    private static IntegralRuleDbHelper instance = null;

    public static BaseDao<IntegralRule> getInstance() {
        if (instance == null) {
            synchronized (IntegralRuleDbHelper.class) {
                if (instance == null) {
                    instance = new IntegralRuleDbHelper();
                }
            }
        }
        return instance;
    }
}
