package com.meituan.epassport.base.network.model;

import android.support.annotation.Keep;

import java.io.Serializable;

/**
 * 无业务数据的接口返回（发验证码、绑定等）；exist 表示手机号是否已注册。
 */
@Keep
public class NormalResponse extends DataBaseModel implements Serializable {
    private boolean exist;

    public boolean isExist() {
        return exist;
    }

    public void setExist(boolean exist) {
        this.exist = exist;
    }
}
