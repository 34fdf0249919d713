package com.meituan.android.hplus.overwatch.track.view;

public class PageTracker {
}
