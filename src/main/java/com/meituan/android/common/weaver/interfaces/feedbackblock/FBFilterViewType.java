package com.meituan.android.common.weaver.interfaces.feedbackblock;

public class FBFilterViewType {
}
