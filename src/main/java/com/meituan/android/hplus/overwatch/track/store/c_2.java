package com.meituan.android.hplus.overwatch.track.store;

public class c_2 {
}
