/*
 * Keeps the latest PageResult for each Activity in a process-wide singleton. saveResult builds a
 * PageResult from an Activity result code and Intent and stores it, and getResult returns it to
 * getPageResult. Map access is synchronized, and keys are held weakly, so an entry disappears once
 * its Activity is garbage-collected.
 */
package com.meituan.msi.api.result;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.Nullable;

import java.util.Map;
import java.util.WeakHashMap;

public class PageResultManager {

    public static class SingletonHolder {
        private static final PageResultManager instance = new PageResultManager();

        public static PageResultManager getInstance() {
            return instance;
        }
    }

    public static PageResultManager getInstance() {
        return SingletonHolder.getInstance();
    }


    private Map<Activity, PageResult> results;

    private PageResultManager() {
        results = new WeakHashMap<>();
    }



    public PageResult saveResult(@Nullable Activity activity, int resultCode, @Nullable Intent data) {
        try {
            PageResult result = new PageResult();
            // Without a resultData extra, the incoming code is ignored and the default cancel
            // result is stored instead; for example, code -1 with no extra yields 0.
            if (data != null && data.hasExtra(PageResult.SET_RESULT_KEY)) {
                result.resultData = data.getStringExtra(PageResult.SET_RESULT_KEY);
                result.resultCode = resultCode;
            } else {
                result.resultData = PageResult.DEFAULT_RESULT;
                result.resultCode = PageResult.DEFAULT_RESULT_CODE;
            }
            synchronized (results) {
                // A null Activity still gets the built result returned, but the result is not
                // stored.
                if (activity != null) {
                    results.put(activity, result);
                }
            }
            return result;
        } catch (Throwable e) {
        }
        // This line is reached only if building or storing the result threw, so callers must
        // handle a null return.
        return null;
    }

    public PageResult getResult(Activity activity) {
        synchronized (results) {
            return activity != null ? results.get(activity) : null;
        }
    }

}
