package com.meituan.android.common.dfingerprint.utils.log;

public class DFPLog {
}
