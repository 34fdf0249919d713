package com.sankuai.mhotel.egg.service.launchertask.customtask;

import android.app.Application;

import com.sankuai.mhotel.egg.service.launchertask.ReportingTask;

/**
 * 启动任务：各项 Horn 远程配置的注册。注册与 Horn 初始化一起在 HornInitTask（HornSwitcher.onCreate）中完成，
 * 这里不再重复注册
 */
public class HornSwitchInitTask extends ReportingTask {

    public HornSwitchInitTask(String name) {
        super(name);
    }

    @Override
    public void execute(Application application) {
    }
}
