package com.meituan.android.privacy.interfaces;

import android.content.Context;

public class ContentResolverProxy extends r {

    public ContentResolverProxy(Context context, String token) {
        super(context, token);
    }
}
