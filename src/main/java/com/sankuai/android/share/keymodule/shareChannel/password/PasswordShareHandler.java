package com.sankuai.android.share.keymodule.shareChannel.password;

public class PasswordShareHandler {
}
