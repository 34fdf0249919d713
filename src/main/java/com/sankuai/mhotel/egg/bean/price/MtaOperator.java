package com.sankuai.mhotel.egg.bean.price;

import com.sankuai.mhotel.egg.bean.NoProguard;

/**
 * 操作人（创建人、修改人）
 */
@NoProguard
public class MtaOperator {
    private long id;
    private String name;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
