/*
 * When the point-info switch is on, it publishes each FFP start event to CacheLotteryTask as a
 * JSON object with page_name and start_time, under "ffp_start" and "ffp". It does this after a
 * remotely configured delay in milliseconds, on a single-thread scheduled executor.
 */
package com.meituan.android.common.weaver.impl.msi;

import android.support.annotation.NonNull;

import com.google.gson.JsonObject;
import com.meituan.android.common.weaver.impl.RemoteConfig;
import com.meituan.android.common.weaver.impl.utils.Logger;
import com.meituan.android.common.weaver.interfaces.ffp.FFPStartEvent;
import com.meituan.android.common.weaver.interfaces.ffp.FFPStartListener;
import com.meituan.msi.CacheLotteryTask;
import com.sankuai.android.jarvis.Jarvis;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class MSIStartPublisher implements FFPStartListener {

    /**
     * Static, so all instances share one executor; it is created on the first start event that
     * passes both checks and reused after that.
     */
    private static ScheduledExecutorService publishService;

    @Override
    public void onStart(@NonNull FFPStartEvent startEvent) {
        Logger.getLogger().d("MSIStartPublisher.onStart ", startEvent);
        if (!RemoteConfig.sConfig.featurePointInfo()) {
            return;
        }
        if (startEvent == null) {
            return;
        }

        if (publishService == null) {
            publishService = Jarvis.newSingleThreadScheduledExecutor("msi-publisher");
        }
        // The delay is read from RemoteConfig on each call, so a config change applies to later
        // events.
        publishService.schedule(new Runnable() {
            @Override
            public void run() {
                // The event's fields are read when the task runs, not when it is scheduled.
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("page_name", startEvent.pageName);
                jsonObject.addProperty("start_time", startEvent.startTime);
                CacheLotteryTask.container("ffp_start", "ffp", jsonObject);
            }
        }, RemoteConfig.sConfig.getMsiPublishDelay(), TimeUnit.MILLISECONDS);
    }
}
