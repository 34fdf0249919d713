package com.meituan.android.hplus.ripper2.debug;

public class DebugLog {
}
