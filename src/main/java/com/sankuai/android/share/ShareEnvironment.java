package com.sankuai.android.share;

public class ShareEnvironment {
}
