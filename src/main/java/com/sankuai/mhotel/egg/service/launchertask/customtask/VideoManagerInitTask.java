/*
 * Startup task whose only step is to initialize the shared VideoExecutor instance with the
 * main-process Application and a false flag.
 */
package com.sankuai.mhotel.egg.service.launchertask.customtask;

import android.app.Application;

import com.meituan.poi.video.manager.VideoExecutor;
import com.sankuai.mhotel.egg.service.launchertask.ReportingTask;

public class VideoManagerInitTask extends ReportingTask {

    public VideoManagerInitTask(String appCode) {
        super(appCode);
    }

    @Override
    public void execute(Application mainProcessApplication) {
        //视频组件
        VideoExecutor.getInstance().init(mainProcessApplication, false);
    }
}
