package com.meituan.android.hplus.overwatch.track.net;

public class a_2 {
}
