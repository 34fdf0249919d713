/*
 * Launcher task that starts ServiceLoader with the Application and an ErrorListener whose onError
 * has an empty body; it keeps no state and returns once ServiceLoader.init returns.
 */
package com.sankuai.mhotel.egg.service.launchertask.basetask;

import android.app.Application;

import com.sankuai.meituan.serviceloader.ServiceLoader;
import com.sankuai.mhotel.egg.service.launchertask.base.DefaultLauncherTask;

public class ServiceLoaderInitTask extends DefaultLauncherTask {

    public ServiceLoaderInitTask(String id) {
        super(id);
    }

    @Override
    public void execute(Application application) {
        ServiceLoader.init(application, new ServiceLoader.ErrorListener() {
            @Override
            public void onError(Throwable e) {
                // errors are ignored
            }
        });
    }
}
