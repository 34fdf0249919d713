package com.meituan.android.common.weaver.interfaces.blank;

public class IKNBBlankPluginO {
}
