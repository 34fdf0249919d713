package com.meituan.android.mercury.msc.adaptor.core;

public class MSCAdaptor {
}
