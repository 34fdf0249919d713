package com.meituan.msi.api.pip;

import com.meituan.msi.annotations.MsiSupport;

/**
 * 画中画状态
 */
@MsiSupport
public class PipInfoResponse {
    public boolean isPipActive;
    public boolean supportPip;
}
