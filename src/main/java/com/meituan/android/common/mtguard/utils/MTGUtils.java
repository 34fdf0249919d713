package com.meituan.android.common.mtguard.utils;

public class MTGUtils {
}
