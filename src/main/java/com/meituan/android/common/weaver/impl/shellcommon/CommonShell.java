package com.meituan.android.common.weaver.impl.shellcommon;

import com.meituan.android.common.weaver.impl.IShell;

/**
 * 通用宿主：只用 IShell 的默认能力。
 */
public class CommonShell extends IShell {
}
