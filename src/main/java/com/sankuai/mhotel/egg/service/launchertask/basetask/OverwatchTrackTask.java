/*
 * Sets up view-action tracking at launch. execute registers a ForegroundViewTracker on the launch
 * lifecycle dispatcher when LaunchInitializer provides one, sets ViewActionLogger as the global
 * record store, and then initializes TrackManager. The tracker depends on that store, because
 * onForeground saves through RecordStoreHolder.getStore(), so the store has to be set before the
 * first foreground event arrives.
 */
package com.sankuai.mhotel.egg.service.launchertask.basetask;

import android.app.Application;
import android.os.SystemClock;

import com.meituan.android.hplus.overwatch.track.TrackManager;
import com.meituan.android.hplus.overwatch.track.event.RecordViewAction;
import com.meituan.android.hplus.overwatch.track.store.RecordStoreHolder;
import com.sankuai.mhotel.egg.service.launchertask.base.DefaultLauncherTask;
import com.sankuai.mhotel.egg.service.launchertask.global.LifeCycle.ActivityCallbackDispatcher;
import com.sankuai.mhotel.egg.service.launchertask.global.LifeCycle.LifecycleAdapter;
import com.sankuai.mhotel.egg.service.launchertask.init.LaunchInitializer;
import com.sankuai.mhotel.egg.service.launchertask.util.ViewActionLogger;

public class OverwatchTrackTask extends DefaultLauncherTask {

    public OverwatchTrackTask(String id) {
        super(id);
    }

    @Override
    public void execute(final Application application) {
        ActivityCallbackDispatcher lifeCycle = LaunchInitializer.getLifeCycle();

        // With no dispatcher the tracker is skipped and no start actions are recorded, but the
        // store and TrackManager are still set up.
        if (lifeCycle != null) {
            lifeCycle.registerCallback(new ForegroundViewTracker());
        }

        RecordStoreHolder.setStore(ViewActionLogger.getInstance());

        TrackManager.getInstance().init(application);
    }

    // Records a "start" view action when the app returns after more than five minutes in the background.
    public static class ForegroundViewTracker extends LifecycleAdapter {

        /**
         * Uptime in milliseconds of the last onBackground call; it is 0 until the first one.
         */
        private long lastPausedTime;

        public ForegroundViewTracker() {
            this.lastPausedTime = 0;
        }

        @Override
        public void onForeground() {
            super.onForeground();
            // Example: backgrounded at uptime 1,000,000 and foregrounded at 1,400,000 gives a
            // distance of 400,000 ms, which is above 300,000, so a start action is saved. Before
            // any background event, the distance is the whole uptime since boot.
            long distance = SystemClock.uptimeMillis() - lastPausedTime;
            if (distance > 5 * 60 * 1000) {
                RecordViewAction action = new RecordViewAction();
                action.type = "start";
                action.time = SystemClock.uptimeMillis();
                RecordStoreHolder.getStore().save(action);
            }
        }

        @Override
        public void onBackground() {
            super.onBackground();
            lastPausedTime = SystemClock.uptimeMillis();
        }
    }
}
