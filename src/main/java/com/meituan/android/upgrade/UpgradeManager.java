package com.meituan.android.upgrade;

public class UpgradeManager {
}
