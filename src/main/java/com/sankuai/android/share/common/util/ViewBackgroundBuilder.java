package com.sankuai.android.share.common.util;

public class ViewBackgroundBuilder {
}
