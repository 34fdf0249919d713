package com.meituan.android.common.weaver.interfaces.diagnose;

public class PageStepLevel {
}
