package com.sankuai.mhotel.egg.service.update;

import com.meituan.android.uptodate.model.VersionInfo;

/**
 * 升级状态监听，检查结果变化时由 UpdateHelper 通知
 */
public interface UpdateStatusListener {

    /**
     * @param versionInfo 最近一次检查得到的版本信息，可能为空
     * @param isRemind    是否需要提醒用户升级
     */
    void onUpdateStatusChanged(VersionInfo versionInfo, boolean isRemind);
}
