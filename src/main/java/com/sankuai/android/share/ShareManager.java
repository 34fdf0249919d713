package com.sankuai.android.share;

public class ShareManager {
}
