package com.meituan.android.privacy.interfaces;

import android.content.Context;

public class ChannelConfig extends PrivacyContentResolver {

    public ChannelConfig(Context context, String token) {
        super(context, token);
    }
}
