package com.meituan.snare;

public class NativeCrashHandler {
}
