package com.meituan.epassport.manage.device.contract;

import com.meituan.epassport.base.IBasePresenter;

/**
 * Requests one page of login records; results come back through IEPassportDeviceLogView.
 */
public interface IEPassportDeviceLogPresenter extends IBasePresenter {
    /**
     * 获取设备登录记录
     *
     * @param accessToken
     * @param loginTimestamp
     * @param pageSize
     */
    public void getLoginLog(String accessToken, long loginTimestamp,int pageSize);
}
