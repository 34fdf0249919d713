package com.meituan.epassport.base.network.model;

import android.support.annotation.Keep;

import java.io.Serializable;
import java.util.List;

/**
 * 手机号登录时，一个手机号绑定了多个账号：needAcctSwitch 为可选账号列表（错误码 1046 时带回）。
 */
@Keep
public class MobileSwitchResponse extends TokenBaseModel implements Serializable {
    private List<NeedAcctSwitch> needAcctSwitch;

    public List<NeedAcctSwitch> getNeedAcctSwitch() {
        return needAcctSwitch;
    }

    public void setNeedAcctSwitch(List<NeedAcctSwitch> needAcctSwitch) {
        this.needAcctSwitch = needAcctSwitch;
    }
}
