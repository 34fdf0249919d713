package com.meituan.android.common.statistics;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.meituan.android.common.statistics.utils.AppUtil;

/**
 * Writes a page view when an activity resumes and a page disappear when it pauses, under the
 * page name set for it (resetPageName) or its class name, unless auto PV/PD is off for it.
 */
public class StatisticsActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        String key = AppUtil.generatePageInfoKey(activity);
        if (Statistics.isAutoPV(key)) {
            Statistics.getChannel().writePageView(key, Statistics.getPageName(key, activity), Statistics.getValLab(key));
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        String key = AppUtil.generatePageInfoKey(activity);
        if (Statistics.isAutoPD(key)) {
            Statistics.getChannel().writePageDisappear(key, Statistics.getPageName(key, activity), Statistics.getValLab(key));
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        Statistics.clearPage(AppUtil.generatePageInfoKey(activity));
    }
}
