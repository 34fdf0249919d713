package com.sankuai.android.share.util;

import android.content.Intent;
import android.net.Uri;

public class AsyncUtils {

    /**
     * 打开 uri 对应页面的 VIEW intent
     */
    public static Intent getIntent(Uri uri) {
        return new Intent(Intent.ACTION_VIEW, uri);
    }
}
