/*
 * Ties the crash-guard handler to the app-switcher lifecycle: configuration and creation do no
 * work, and destruction calls CrashGuardHandler.restoreDefaultHandler.
 */
package com.sankuai.mhotel.egg.service.appswitcher.impl;

import android.content.Context;

import com.sankuai.mhotel.egg.global.CrashGuardHandler;
import com.sankuai.mhotel.egg.service.appswitcher.base.AppSwitcher;

public class ExceptionSwitcher extends AppSwitcher {
    @Override
    public void onConfig(Context applicationContext) {

    }

    @Override
    public void onCreate(Context applicationContext, boolean mainProcess) {
    	if(!mainProcess) return;
    }

    @Override
    public void onDestroy(Context application) {
        // This runs in every process, because the main-process check exists only in onCreate.
        CrashGuardHandler.restoreDefaultHandler();
    }
}
