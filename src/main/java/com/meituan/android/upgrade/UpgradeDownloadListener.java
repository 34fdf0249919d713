package com.meituan.android.upgrade;

public interface UpgradeDownloadListener {
}
