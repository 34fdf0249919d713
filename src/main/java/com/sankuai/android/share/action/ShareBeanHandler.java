package com.sankuai.android.share.action;

public class ShareBeanHandler {
}
