package com.sankuai.mhotel.biz.price.model;

import com.sankuai.mhotel.egg.bean.NoProguard;

/**
 * 是否展示“添加产品”入口，ret 为 true 时展示
 */
@NoProguard
public class ShowCreateGoodsInfo {

    private boolean ret;

    public boolean isRet() {
        return ret;
    }
}
