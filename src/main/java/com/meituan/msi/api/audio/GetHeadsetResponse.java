package com.meituan.msi.api.audio;

import com.meituan.msi.annotations.MsiSupport;

/**
 * 耳机连接状态
 */
@MsiSupport
public class GetHeadsetResponse {
    public boolean isConnected;
    public String deviceName;
}
