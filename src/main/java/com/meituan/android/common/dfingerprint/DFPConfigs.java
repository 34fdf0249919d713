package com.meituan.android.common.dfingerprint;

public class DFPConfigs {
}
