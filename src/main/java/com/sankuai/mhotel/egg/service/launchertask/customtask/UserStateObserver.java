/*
 * Login-state listener that calls AbTestTask.initAbTest with the stored Application and the new
 * login flag on every login or logout change.
 */
package com.sankuai.mhotel.egg.service.launchertask.customtask;

import android.app.Application;

import com.sankuai.mhotel.egg.service.usercenter.observer.ChangeListener;

public final class UserStateObserver implements ChangeListener {
    private final Application application;

    public UserStateObserver(Application application) {
        this.application = application;
    }

    @Override
    public void onChanged(boolean isLogin) {
        AbTestTask.initAbTest(this.application, isLogin);
    }
}
