package com.meituan.android.privacy.interfaces;

import android.content.Context;

public class r extends ChannelConfig {

    public r(Context context, String token) {
        super(context, token);
    }
}
