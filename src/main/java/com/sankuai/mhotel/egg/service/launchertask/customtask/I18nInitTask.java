package com.sankuai.mhotel.egg.service.launchertask.customtask;

import android.app.Application;

import com.sankuai.mhotel.egg.service.appswitcher.impl.I18nSwitcher;
import com.sankuai.mhotel.egg.service.launchertask.ReportingTask;

/**
 * 启动任务：多语言，与 I18nSwitcher 相同
 */
public class I18nInitTask extends ReportingTask {

    public I18nInitTask(String name) {
        super(name);
    }

    @Override
    public void execute(Application application) {
        new I18nSwitcher().onCreate(application, true);
    }
}
