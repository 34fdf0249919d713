package com.meituan.ssologin.callback;

/**
 * 登录回调，用来接收登录数据或者失败信息
 *
 */
public interface LoginCallback {
    /**
     * 登录成功的回调
     */
    void onSuccess(String tokenDTO, String desc);

    /**
     * 登录失败的回调
     *
     * @param errorCode 错误码
     * @param errorMsg  错误原因
     */
    void onError(int errorCode, String errorMsg);
}
