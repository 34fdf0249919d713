package com.sankuai.mhotel.egg.service.launchertask.customtask;

import android.app.Application;

import com.sankuai.mhotel.egg.service.appswitcher.impl.FpsAnalyserSwitcher;
import com.sankuai.mhotel.egg.service.launchertask.ReportingTask;

/**
 * 启动任务：帧率监控，与 FpsAnalyserSwitcher 相同
 */
public class FpsMonitorInitTask extends ReportingTask {

    public FpsMonitorInitTask(String name) {
        super(name);
    }

    @Override
    public void execute(Application application) {
        new FpsAnalyserSwitcher().onCreate(application, true);
    }
}
