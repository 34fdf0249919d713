/*
 * Initializes the video executor when onCreate runs in the main process, passing false as its
 * second argument; other processes and the config and destroy hooks do nothing.
 */
package com.sankuai.mhotel.egg.service.appswitcher.impl;

import android.content.Context;

import com.meituan.poi.video.manager.VideoExecutor;
import com.sankuai.mhotel.egg.service.appswitcher.base.AppSwitcher;

public class VideoSwitcher extends AppSwitcher {

    @Override
    public void onCreate(Context context, boolean isMainProcess) {
        if (!isMainProcess) {
            return;
        }

        VideoExecutor.getInstance().init(context, false);
    }

    @Override
    public void onConfig(final Context context) {

    }

    @Override
    public void onDestroy(Context context) {
    }
}
