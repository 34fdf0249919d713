package com.sankuai.android.share.bean;

public class ShortUrlResponse {
}
