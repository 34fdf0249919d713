package com.meituan.android.common.mtguard;

public class MTGuard {
}
