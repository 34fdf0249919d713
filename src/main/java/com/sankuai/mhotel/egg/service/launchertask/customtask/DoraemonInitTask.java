package com.sankuai.mhotel.egg.service.launchertask.customtask;

import android.app.Application;

import com.sankuai.mhotel.egg.service.appswitcher.impl.MCSwitcher;
import com.sankuai.mhotel.egg.service.launchertask.ReportingTask;

/**
 * 启动任务：商家容器（MC），与 MCSwitcher 相同
 */
public class DoraemonInitTask extends ReportingTask {

    public DoraemonInitTask(String name) {
        super(name);
    }

    @Override
    public void execute(Application application) {
        new MCSwitcher().onCreate(application, true);
    }
}
