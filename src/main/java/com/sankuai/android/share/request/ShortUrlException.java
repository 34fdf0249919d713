package com.sankuai.android.share.request;

public class ShortUrlException {
}
