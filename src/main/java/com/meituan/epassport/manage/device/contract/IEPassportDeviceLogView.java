/*
 * Callbacks through which a view receives a login-log request's parsed data or its error.
 */
package com.meituan.epassport.manage.device.contract;

import com.meituan.epassport.base.ui.IView;
import com.meituan.epassport.manage.device.model.DeviceLogInfo;

public interface IEPassportDeviceLogView extends IView {

    void getLoginLogSuccess(DeviceLogInfo deviceLogInfo);

    void getLoginLogFailed(Throwable e);
}
