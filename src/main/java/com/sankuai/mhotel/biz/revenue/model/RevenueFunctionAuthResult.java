package com.sankuai.mhotel.biz.revenue.model;

import com.sankuai.mhotel.egg.bean.NoProguard;

/**
 * 功能展示权限：门店能否使用该收益功能，不能时 tips 为给商家看的说明
 */
@NoProguard
public class RevenueFunctionAuthResult {
    private boolean auth;
    private String tips;

    public boolean isAuth() {
        return auth;
    }

    public String getTips() {
        return tips;
    }
}
