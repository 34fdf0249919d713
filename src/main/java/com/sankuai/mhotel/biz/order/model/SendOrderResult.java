package com.sankuai.mhotel.biz.order.model;

import com.sankuai.mhotel.egg.bean.NoProguard;

/**
 * 取消派单的结果：ret 为 true 表示已取消。
 */
@NoProguard
public class SendOrderResult {
    private boolean ret;
    private String message;

    public boolean isRet() {
        return ret;
    }

    public String getMessage() {
        return message;
    }
}
