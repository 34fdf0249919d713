package com.meituan.snare;

/**
 * 崩溃回调：crash 为异常堆栈，isNative 为是否 native 崩溃，mainThread 为是否主线程崩溃。
 */
public abstract class CrashListener {
    public abstract void onCrash(String crash, boolean isNative, boolean mainThread);
}
