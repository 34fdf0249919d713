package com.meituan.msi.api.accessibility;

import com.meituan.msi.annotations.MsiSupport;

/**
 * 无障碍服务是否打开
 */
@MsiSupport
public class AccessibilityResponse {
    public boolean open;
}
