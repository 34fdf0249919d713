package com.meituan.android.hplus.overwatch.track.store;

public class b_2 {
}
