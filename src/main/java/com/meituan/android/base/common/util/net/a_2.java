package com.meituan.android.base.common.util.net;

public class a_2 {
}
