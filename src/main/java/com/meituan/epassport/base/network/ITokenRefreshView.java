package com.meituan.epassport.base.network;

import com.meituan.epassport.base.network.model.RefreshToken;

/**
 * 刷新 token 时需要展示加载与结果的页面
 */
public interface ITokenRefreshView {

    void showLoading();

    void hideLoading();

    void onTokenRefreshSuccess(RefreshToken refreshToken);

    void onTokenRefreshFailed(Throwable e);
}
