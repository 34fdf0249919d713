package com.meituan.android.base.share;

public class SharePageUtils {
}
