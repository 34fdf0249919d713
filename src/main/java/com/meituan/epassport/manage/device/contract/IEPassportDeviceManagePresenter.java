package com.meituan.epassport.manage.device.contract;

import com.meituan.epassport.base.IBasePresenter;

/**
 * Device list paging and per-device logout; each call reports back through
 * IEPassportDeviceManageView.
 */
public interface IEPassportDeviceManagePresenter extends IBasePresenter {
    /**
     * 获取设备列表
     *
     * @param accessToken
     * @param loginTimestamp
     * @param pageSize
     */
    public void getLoginDevice(String accessToken, long loginTimestamp,int pageSize);

    /**
     * 设备管理清除设备退出登录
     *
     * @param accessToken
     * @param uuid
     */
    public void logoutByDevice(String accessToken, String uuid);

}
