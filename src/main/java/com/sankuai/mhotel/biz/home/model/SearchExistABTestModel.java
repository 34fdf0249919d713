package com.sankuai.mhotel.biz.home.model;

import com.sankuai.mhotel.egg.bean.NoProguard;

/**
 * 元数据实验查询结果：data 为 true 表示查询条件命中实验。
 */
@NoProguard
public class SearchExistABTestModel {
    private int code;
    private String message;
    private boolean data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public boolean isExist() {
        return data;
    }
}
