package com.meituan.android.base.util;

public class CampaignUtils {
}
