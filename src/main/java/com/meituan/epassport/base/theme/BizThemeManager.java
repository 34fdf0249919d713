package com.meituan.epassport.base.theme;

/**
 * 当前主题，EPassportSdkManager.install 时设置
 */
public class BizThemeManager {

    public static EPassportTheme THEME;
}
