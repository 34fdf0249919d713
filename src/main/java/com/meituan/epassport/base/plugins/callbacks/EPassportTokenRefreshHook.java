package com.meituan.epassport.base.plugins.callbacks;

import com.meituan.epassport.base.network.model.RefreshToken;

/**
 * token 刷新结果的通知；默认不处理
 */
public class EPassportTokenRefreshHook {

    public void onTokenRefreshSuccess(RefreshToken refreshToken) {
    }

    public void onTokenRefreshFailed(Throwable e) {
    }

    /**
     * 不可恢复的失败（如 token 已失效），之后不再自动刷新
     */
    public void onTokenRefreshFailedUnrecoverable(Throwable e) {
        onTokenRefreshFailed(e);
    }

    /**
     * 缺少 token 或请求过于频繁，本次不刷新
     */
    public void onTokenRefreshBlocking() {
    }
}
