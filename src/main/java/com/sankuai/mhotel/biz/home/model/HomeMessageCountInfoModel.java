package com.sankuai.mhotel.biz.home.model;

import com.sankuai.mhotel.egg.bean.NoProguard;

/**
 * 单个入口的角标数：type 对应入口类型，showType 决定角标的显示方式。
 */
@NoProguard
public class HomeMessageCountInfoModel {
    private String type;
    private int number;
    private String showType;

    public String getType() {
        return type;
    }

    public int getNumber() {
        return number;
    }

    public String getShowType() {
        return showType;
    }
}
