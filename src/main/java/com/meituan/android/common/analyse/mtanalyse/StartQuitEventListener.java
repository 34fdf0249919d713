package com.meituan.android.common.analyse.mtanalyse;

public interface StartQuitEventListener {
}
