package com.meituan.android.mercury.msc.adaptor.core;

public interface IMSCPreDownloadResultListener {
}
