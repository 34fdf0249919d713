package com.meituan.msi.api.router;

import com.meituan.msi.annotations.MsiSupport;

/**
 * 打开微信小程序的入参
 */
@MsiSupport
public class OpenWxMiniProgramParam {
    public String miniProgramId;
    public String path;
    public int type;
}
