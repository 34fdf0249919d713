package com.sankuai.mhotel.egg.service.launchertask.customtask;

import android.app.Application;

import com.sankuai.mhotel.egg.service.appswitcher.impl.EPassportSwitcher;
import com.sankuai.mhotel.egg.service.launchertask.ReportingTask;

/**
 * 启动任务：通行证（登录）SDK，与 EPassportSwitcher 相同
 */
public class EPassportInitTask extends ReportingTask {

    public EPassportInitTask(String name) {
        super(name);
    }

    @Override
    public void execute(Application application) {
        new EPassportSwitcher().onCreate(application, true);
    }
}
