package com.sankuai.mhotel.egg.service.launchertask.basetask;

import android.app.Application;

import com.sankuai.meituan.serviceloader.c_2;
import com.sankuai.mhotel.egg.service.launchertask.base.DefaultLauncherTask;

public class ServiceLoaderInitTask extends DefaultLauncherTask {

    public ServiceLoaderInitTask(String id) {
        super(id);
    }

    @Override
    public void execute(Application application) {
        // Errors reported through onError are dropped, so nothing here records a load failure.
        c_2.a(application, new c_2.a_2() {
            @Override
            public void onError(Throwable e) {
                // errors are ignored
            }
        });
    }
}
