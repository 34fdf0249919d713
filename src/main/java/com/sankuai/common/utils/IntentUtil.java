package com.sankuai.common.utils;

import android.content.Intent;
import android.net.Uri;

public class IntentUtil {

    /**
     * A VIEW intent for the uri.
     */
    public static Intent createIntent(Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        return intent;
    }

    public static Intent buildIntent(Uri uri) {
        return createIntent(uri);
    }
}
