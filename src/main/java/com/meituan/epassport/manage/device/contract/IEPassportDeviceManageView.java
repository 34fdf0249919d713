/*
 * Callbacks through which a view receives the device list or its error, and the outcome of logging
 * out one device.
 */
package com.meituan.epassport.manage.device.contract;

import com.meituan.epassport.base.ui.IView;
import com.meituan.epassport.manage.device.model.DeviceManageInfo;

public interface IEPassportDeviceManageView extends IView {

    void getLoginDeviceSuccess(DeviceManageInfo deviceManageInfo);

    void getLoginDeviceFailed(Throwable e);

    void logoutByDeviceSuccess();

    void logoutByDeviceFailed(Throwable e);

}
