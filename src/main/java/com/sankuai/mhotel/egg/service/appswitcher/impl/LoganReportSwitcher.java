/*
 * Initialises Logan with the value 22 when created with init set, and attaches an upload callback
 * that writes each upload's reason and task id to the debug log.
 */
package com.sankuai.mhotel.egg.service.appswitcher.impl;

import android.content.Context;
import android.util.Log;

import com.dianping.networklog.Logan;
import com.sankuai.mhotel.egg.service.appswitcher.base.AppSwitcher;

/**
 * Logan 上报内容服务
 */
public class LoganReportSwitcher extends AppSwitcher {
    private static final String TAG = "LoganReportSwitcher";

    @Override
    public void onConfig(Context ctx) {

    }


    @Override
    public void onCreate(Context ctx, boolean init) {
        if (init) {
            // Both calls are skipped when init is false, so this class then neither initialises
            // Logan nor adds the callback.
            Logan.init(ctx, 22);
            Logan.addUploadCallback(new Logan.UploadCallback() {
                @Override
                public void onUpload(String reason, String taskId) {
                    Log.d(TAG, "Logan report " + reason + ", taskId = " + taskId);
                }
            });
        }
    }

    @Override
    public void onDestroy(final Context context) {
    }
}
