package com.meituan.msi.api.appstatus;

import com.meituan.msi.annotations.MsiSupport;

/**
 * 应用前后台状态
 */
@MsiSupport
public class AppStatus {
    public String appStatus;
}
