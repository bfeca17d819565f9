package com.talvalio.model;

import java.util.List;

/**
 * 推送标签列表
 */
public class TagsList {

    private List<String> tags;

    public TagsList(List<String> tags) {
        this.tags = tags;
    }

}
