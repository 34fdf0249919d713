package com.meituan.android.common.weaver.impl.shellcommon;

public class CommonShell {
}
