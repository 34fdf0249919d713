package com.meituan.msi.api.process;

import com.meituan.msi.annotations.MsiSupport;

/**
 * 当前进程信息
 */
@MsiSupport
public class ProcessInfoResponse {
    public String processName;
}
