package com.meituan.android.common.weaver.interfaces.ffp;

public interface FFPStartListener {
}
