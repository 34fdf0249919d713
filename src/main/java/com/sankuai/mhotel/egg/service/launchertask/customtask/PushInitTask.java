package com.sankuai.mhotel.egg.service.launchertask.customtask;

import android.app.Application;

import com.sankuai.mhotel.egg.service.appswitcher.impl.push.PushSwitcher;
import com.sankuai.mhotel.egg.service.launchertask.ReportingTask;

/**
 * 启动任务：推送通道，与 PushSwitcher 相同
 */
public class PushInitTask extends ReportingTask {

    public PushInitTask(String name) {
        super(name);
    }

    @Override
    public void execute(Application application) {
        new PushSwitcher().onCreate(application, true);
    }
}
