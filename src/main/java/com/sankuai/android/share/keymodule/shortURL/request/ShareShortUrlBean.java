package com.sankuai.android.share.keymodule.shortURL.request;

public class ShareShortUrlBean {
}
