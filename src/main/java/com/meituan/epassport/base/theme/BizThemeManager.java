package com.meituan.epassport.base.theme;

public class BizThemeManager {
}
