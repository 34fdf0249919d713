package com.meituan.android.upgrade;

import com.meituan.android.uptodate.model.VersionInfo;

/**
 * @Description 更新回调
 **/
public interface UpgradeCallback {
    /**
     * 发现最新版本
     * @param versionInfo 服务端返回的版本信息
     * @param isAutoUpgrade 是否自动更新
     */
    void onSuccess(VersionInfo versionInfo, boolean isAutoUpgrade);

    /**
     * 更新请求失败
     *
     * @param e 异常信息
     */
    void onFail(UpgradeException e);
}
