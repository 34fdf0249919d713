package com.sankuai.android.share.util;

public class RoundCornerTransformation {
}
