package com.sankuai.android.share.keymodule.shareChannel.qq;

public class QQShare {
}
