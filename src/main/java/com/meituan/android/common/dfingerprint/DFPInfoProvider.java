package com.meituan.android.common.dfingerprint;

public interface DFPInfoProvider {
}
