package com.meituan.epassport.base.network.model;

import android.support.annotation.Keep;

import java.io.Serializable;

/**
 * 登录成功返回：账号信息、token 与需要用户处理的事项（改密、绑手机等）。
 */
@Keep
public class TokenBaseModel extends DataBaseModel implements Serializable {
    private AccountInfo bizAcct;
    private AccessToken accessToken;
    private NeedChangeModel needChange;

    public AccountInfo getBizAcct() {
        return bizAcct;
    }

    public void setBizAcct(AccountInfo bizAcct) {
        this.bizAcct = bizAcct;
    }

    public AccessToken getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(AccessToken accessToken) {
        this.accessToken = accessToken;
    }

    public NeedChangeModel getNeedChange() {
        return needChange;
    }

    public void setNeedChange(NeedChangeModel needChange) {
        this.needChange = needChange;
    }
}
