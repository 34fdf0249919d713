package com.sankuai.android.share.constant;

public class ShareConstants {
}
