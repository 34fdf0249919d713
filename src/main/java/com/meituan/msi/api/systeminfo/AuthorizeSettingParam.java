package com.meituan.msi.api.systeminfo;

import com.meituan.msi.annotations.MsiSupport;

/**
 * 打开应用授权设置页的入参
 */
@MsiSupport
public class AuthorizeSettingParam {
    public MtParam _mt;

    @MsiSupport
    public static class MtParam {
        /**
         * 设置页类型，notification 为通知设置
         */
        public String type;
    }
}
