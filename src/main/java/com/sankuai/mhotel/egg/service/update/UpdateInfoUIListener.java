package com.sankuai.mhotel.egg.service.update;

/**
 * 升级信息弹窗的按钮回调
 */
public interface UpdateInfoUIListener {

    void onConfirm(Object obj, boolean isForceUpdate);

    void onCancel(Object obj, boolean isForceUpdate);
}
