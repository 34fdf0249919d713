/*
 * Exposes a fixed numeric APP_ID and fills the app-switcher hooks with empty create, config and
 * destroy methods.
 */
package com.sankuai.mhotel.egg.service.appswitcher.impl;

import android.content.Context;

import com.sankuai.mhotel.egg.service.appswitcher.base.AppSwitcher;

public class PageMonitorSwitcher extends AppSwitcher {

    public static final int APP_ID = 22;

    @Override
    public void onCreate(Context context, boolean isMainProcess) {
    }

    @Override
    public void onConfig(Context context) {

    }

    @Override
    public void onDestroy(Context context) {

    }

}
