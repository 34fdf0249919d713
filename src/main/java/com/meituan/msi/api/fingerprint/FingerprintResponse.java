package com.meituan.msi.api.fingerprint;

import com.meituan.msi.annotations.MsiSupport;

/**
 * 设备指纹
 */
@MsiSupport
public class FingerprintResponse {
    public String deviceFingerprintData;
}
