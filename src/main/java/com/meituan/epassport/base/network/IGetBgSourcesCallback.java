package com.meituan.epassport.base.network;

import java.util.List;

/**
 * 登录页背景资源的请求结果
 */
public interface IGetBgSourcesCallback {

    void onGetBgSourcesSuccess(List<Integer> bgSources);

    void onGetBgSourcesFailed(Throwable e);
}
