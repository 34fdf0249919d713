package com.sankuai.android.share;

public class ShareLauncher {
}
