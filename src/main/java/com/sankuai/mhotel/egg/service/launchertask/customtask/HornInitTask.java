package com.sankuai.mhotel.egg.service.launchertask.customtask;

import android.app.Application;

import com.sankuai.mhotel.egg.service.appswitcher.impl.HornSwitcher;
import com.sankuai.mhotel.egg.service.launchertask.ReportingTask;

/**
 * 启动任务：初始化 Horn 并注册各项远程配置，与 HornSwitcher 相同
 */
public class HornInitTask extends ReportingTask {

    public HornInitTask(String name) {
        super(name);
    }

    @Override
    public void execute(Application application) {
        new HornSwitcher().onCreate(application, true);
    }
}
