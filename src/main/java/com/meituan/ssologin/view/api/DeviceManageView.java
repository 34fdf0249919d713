package com.meituan.ssologin.view.api;

import com.meituan.ssologin.retrofit.IBaseView;
import com.meituan.ssologin.entity.response.DeviceListResponse;
import java.util.List;

public interface DeviceManageView extends IBaseView {

    void refresh();

    void showDeleteError(int errorCode, String errorMsg);

    void showDeleteSuccess(String deviceId);

    void showDevices(List<DeviceListResponse.DeviceInfo> list);

    void showLoadError(int errorCode, String errorMsg);
}
