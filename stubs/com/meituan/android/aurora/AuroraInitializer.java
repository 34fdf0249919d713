// Stand-in for com.meituan.android.aurora (outside library not served here): start of the launcher framework; keeps the application and tracks its activities.
package com.meituan.android.aurora;

import android.app.Application;

public class AuroraInitializer {
    private static final ActivityTracker tracker = new ActivityTracker();

    public static synchronized void init(Application application) {
        if (application == null || AuroraApplication.application != null) {
            return;
        }
        AuroraApplication.application = application;
        application.registerActivityLifecycleCallbacks(tracker);
    }
}
