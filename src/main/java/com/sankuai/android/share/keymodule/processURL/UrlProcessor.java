package com.sankuai.android.share.keymodule.processURL;

public class UrlProcessor {
}
