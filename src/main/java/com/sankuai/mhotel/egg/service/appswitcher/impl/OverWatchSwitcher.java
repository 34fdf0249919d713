/*
 * Sets up view-action tracking in the main process. It installs ViewActionRecorder as the record
 * store and initializes TrackManager with the application. When the context is MHotelApplication
 * with a lifecycle monitor, it also registers callbacks that save a "start" action each time the
 * app returns to the foreground after more than five minutes in the background.
 */
package com.sankuai.mhotel.egg.service.appswitcher.impl;

import android.app.Application;
import android.content.Context;
import android.os.SystemClock;

import com.meituan.android.hplus.overwatch.track.TrackManager;
import com.meituan.android.hplus.overwatch.track.event.RecordViewAction;
import com.meituan.android.hplus.overwatch.track.store.RecordStoreHolder;
import com.sankuai.mhotel.MHotelApplication;
import com.sankuai.mhotel.egg.service.appswitcher.base.AppSwitcher;
import com.sankuai.mhotel.egg.service.appswitcher.impl.lifecycle.ActivitySwitchCallbacks;
import com.sankuai.mhotel.egg.service.appswitcher.impl.lifecycle.LifeCycleMonitor;
import com.sankuai.mhotel.egg.service.overwatch.ViewActionRecorder;

public class OverWatchSwitcher extends AppSwitcher {
    /**
     * 5 * 60 * 1000 = 300000 ms, the background gap after which a return counts as a new start.
     */
    private static final long TIME_OUT_LONG = 5 * 60 * 1000L;

    public static class OverWatchLifecycleMonitor extends ActivitySwitchCallbacks {
        /**
         * Uptime of the last move to background. It starts at 0, so the first foreground event
         * records a start once uptime exceeds 300000 ms.
         */
        private long backGroundTime = 0L;
        @Override
        public void onForeground() {
            super.onForeground();
            // uptimeMillis does not advance during deep sleep, so sleep time is not counted.
            // Example: background at 1000000 and foreground at 1400000 gives a gap of 400000 >
            // 300000, so a start is saved; foreground at 1200000 gives 200000 and nothing is
            // saved.
            if(SystemClock.uptimeMillis() - backGroundTime > TIME_OUT_LONG) {
                RecordViewAction action = new RecordViewAction();
                action.type = "start";
                action.time = SystemClock.uptimeMillis();
                RecordStoreHolder.getStore().save(action);
            }

        }

        @Override
        public void onBackground() {
            super.onBackground();
            backGroundTime = SystemClock.uptimeMillis();
        }
    }
    @Override
    public void onCreate(Context context, boolean isMainProcess) {
        if(!isMainProcess) {
            return;
        }
        // If the context is not MHotelApplication, or it has no monitor, the start events are
        // never recorded, but the store and TrackManager are still set up.
        if(context instanceof MHotelApplication) {
            LifeCycleMonitor m = ((MHotelApplication) context).getLifeCycleMonitor();
            if(m != null) {
                m.registerLifecycleCallbacks(new OverWatchLifecycleMonitor());
            }
        }
        // The store is installed before TrackManager starts, so anything saved through
        // RecordStoreHolder from then on reaches ViewActionRecorder.
        RecordStoreHolder.setStore(ViewActionRecorder.getInstance());
        // The cast requires the context to be an Application.
        TrackManager.getInstance().init((Application) context);
    }

    @Override
    public void onConfig(Context context) {

    }


    @Override
    public void onDestroy(Context context) {

    }
}
