package com.sankuai.egg;

import android.app.Activity;

/**
 * 页面跟踪：BaseActivity 在 onStart/onStop 时上报页面的进入和离开
 */
public interface AppSettings {

    void trackPageStart(Activity activity, String pageName);

    void trackPageStop(Activity activity);
}
