package com.talvalio.model;

import java.util.List;

/**
 * 查询条件：省份（含城市）列表
 */
public class Condition {

    private List<Province> provinces;

    public Condition(List<Province> provinces) {
        this.provinces = provinces;
    }

    public List<Province> getProvinces() {
        return provinces;
    }
}
