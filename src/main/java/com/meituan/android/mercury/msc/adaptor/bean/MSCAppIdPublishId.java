package com.meituan.android.mercury.msc.adaptor.bean;

public class MSCAppIdPublishId {
}
