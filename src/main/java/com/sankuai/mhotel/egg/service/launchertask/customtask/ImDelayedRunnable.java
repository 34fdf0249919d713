package com.sankuai.mhotel.egg.service.launchertask.customtask;

import android.app.Application;

/**
 * Posted by ImEnvironmentTask with a delay: starts the IM service then.
 */
final class ImDelayedRunnable implements Runnable {

    private final Application application;

    ImDelayedRunnable(Application application) {
        this.application = application;
    }

    @Override
    public void run() {
        ImEnvironmentTask.startElephantService(application);
    }
}
