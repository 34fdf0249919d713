package com.meituan.doraemon.sdk.install;

import com.meituan.doraemon.sdk.install.bean.InstallInfo;

/**
 * 小程序包安装结果
 */
public interface IInstallCallback {
    void onInstallSuccess(InstallInfo installInfo);

    void onInstallFail(int errorCode, String errorMsg);
}
