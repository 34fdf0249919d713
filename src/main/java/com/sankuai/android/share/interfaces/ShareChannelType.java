package com.sankuai.android.share.interfaces;

public class ShareChannelType {
}
