package com.sankuai.android.share.keymodule.shareChannel.service;

public class ShareChannelService {
}
