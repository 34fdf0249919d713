/*
 * Forwards a tagged metric value and extra map to the statistics singleton, first setting its
 * business id when a pending tag is present.
 */
package com.meituan.android.elsa.clipper.utils;

import android.content.Context;

import java.util.Map;

public class ClipperReporter {

    private static String pendingTag;

    public void report(Context context, String tag, float value, Map<String, String> map) {
        if (pendingTag != null && !pendingTag.isEmpty()) {
            ClipperStatisticsUtil.getInstance(context).setBusinessId(pendingTag);
        }

        ClipperStatisticsUtil.getInstance(context).sendValueWithExtra(tag, value, map);
    }
}
