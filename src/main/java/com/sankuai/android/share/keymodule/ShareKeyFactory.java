package com.sankuai.android.share.keymodule;

public class ShareKeyFactory {
}
