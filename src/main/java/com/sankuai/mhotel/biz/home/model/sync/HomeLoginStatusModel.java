package com.sankuai.mhotel.biz.home.model.sync;

import com.sankuai.mhotel.egg.bean.NoProguard;

/**
 * 协议签署状态：status 为 0 表示请求成功，data 为 true 表示已签署。
 */
@NoProguard
public class HomeLoginStatusModel {
    private int status;
    private String message;
    private boolean data;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public boolean getData() {
        return data;
    }
}
