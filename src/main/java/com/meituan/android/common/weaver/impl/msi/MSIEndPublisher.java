/*
 * When the point-info switch is on, it publishes each FFP render-end event to CacheLotteryTask as
 * a JSON object with page_name and end_time, under "ffp_end" and "ffp". This happens right away on
 * the caller's thread, with no delay.
 */
package com.meituan.android.common.weaver.impl.msi;

import android.support.annotation.NonNull;

import com.google.gson.JsonObject;
import com.meituan.android.common.weaver.impl.RemoteConfig;
import com.meituan.android.common.weaver.impl.utils.Logger;
import com.meituan.android.common.weaver.interfaces.ffp.FFPRenderEndListener;
import com.meituan.msi.CacheLotteryTask;

public class MSIEndPublisher implements FFPRenderEndListener {

    @Override
    public void onFFPRenderEnd(@NonNull FFPRenderEndListener.IRenderEndEvent event) {
        Logger.getLogger().d("MSIEndPublisher.onFFPRenderEnd ", event);
        if (!RemoteConfig.sConfig.featurePointInfo()) {
            return;
        }
        // The parameter is marked NonNull, yet a null event is still skipped here.
        if (event != null) {
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("page_name", event.pageName());
            jsonObject.addProperty("end_time", event.endMs());
            CacheLotteryTask.container("ffp_end", "ffp", jsonObject);
        }
    }
}
