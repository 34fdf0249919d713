/*
 * Supplies page tags and previous-page reference info to the metrics library's FFP provider. Tags
 * come from the activity itself when it implements FFPTags. Reference info is looked up in the
 * shared PageStacker by the indicator's start time. JS tags are handed to the library's default
 * implementation.
 */
package com.meituan.android.common.weaver.impl.rfc;

import android.app.Activity;

import com.meituan.android.common.weaver.impl.PageStacker;
import com.meituan.android.common.weaver.impl.utils.Logger;
import com.meituan.android.common.weaver.interfaces.ffp.FFPTags;
import com.meituan.metrics.MetricsFFPProvider;
import com.meituan.metrics.MetricsFFPProviderDefaults;

import java.util.Collections;
import java.util.Map;

/**
 * 获取页面以及jsbundle tag
 */
public class MetricsFFPImpl implements MetricsFFPProvider {

    @Override
    public Map<String, Object> getFFPTags(Activity activity) {
        if (activity instanceof FFPTags) {
            return ((FFPTags)activity).ffpTags();
        }
        // Collections.emptyMap is immutable, so callers cannot add entries to the map returned for
        // activities without tags.
        return Collections.emptyMap();
    }

    public Map<String,Object> getFFPRefInfo(long indicatorStartTime){
        Logger.getLogger().d("getFFPRefInfo indicatorStartTime:",indicatorStartTime);
        // Picks the page record that matches the indicator start time and passes it on unchanged
        // after logging it.
        Map<String,Object> lastPage = PageStacker.getInstance().getLastPage(indicatorStartTime);
        Logger.getLogger().d("getFFPRefInfo lastPage:",lastPage);
        return lastPage;
    }
    public Map getFFPJsTags(final Activity activity, String containerFlag, String beforeLoadJS) {
        return MetricsFFPProviderDefaults.getFFPJsTags(this, activity, containerFlag, beforeLoadJS);
    }

}
