package com.meituan.android.common.weaver.interfaces.ffp;

public class TimedAttachDataListener {
}
