package com.meituan.android.hplus.overwatch.track.util;

public interface ViewUtils {
}
