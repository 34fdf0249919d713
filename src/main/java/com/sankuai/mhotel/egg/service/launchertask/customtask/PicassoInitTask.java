package com.sankuai.mhotel.egg.service.launchertask.customtask;

import android.app.Application;

import com.sankuai.mhotel.egg.service.appswitcher.impl.PicassoSwitcher;
import com.sankuai.mhotel.egg.service.launchertask.ReportingTask;

/**
 * 启动任务：Picasso 动态化，与 PicassoSwitcher 相同
 */
public class PicassoInitTask extends ReportingTask {

    public PicassoInitTask(String name) {
        super(name);
    }

    @Override
    public void execute(Application application) {
        new PicassoSwitcher().onCreate(application, true);
    }
}
