package com.meituan.android.hplus.overwatch.track.util;

public class d_2 {
}
