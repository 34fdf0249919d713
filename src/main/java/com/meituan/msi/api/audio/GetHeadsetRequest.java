package com.meituan.msi.api.audio;

import com.meituan.msi.BaseMtParam;
import com.meituan.msi.annotations.MsiSupport;

/**
 * 查询耳机状态的入参
 */
@MsiSupport
public class GetHeadsetRequest {
    /**
     * 1 蓝牙耳机，2 有线耳机
     */
    public int deviceType;
    /**
     * 蓝牙查询超时（秒），不大于 0 时为 5 秒
     */
    public int bluetoothTimeout;
    public BaseMtParam _mt;
}
