package com.meituan.ssologin;

/**
 * 续期登录结果回调，由 LoginSwitches.AuthConfig 持有
 */
public interface LoginResultListener {
    void onSuccess(String ssoid, String firstLoginType);

    void onFailure(int code, String message);
}
