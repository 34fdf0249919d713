/*
 * Starts the FPS reporter singleton in the main process only, passing the application context and
 * a fixed category id. Configuration and teardown do nothing.
 */
package com.sankuai.mhotel.egg.service.appswitcher.impl;

import android.content.Context;

import com.sankuai.mhotel.egg.service.appswitcher.base.AppSwitcher;
import com.sankuai.mhotel.egg.service.fps.FpsReporter;

public class FpsAnalyserSwitcher extends AppSwitcher {

    @Override
    public void onConfig(Context applicationContext) {

    }

    @Override
    public void onCreate(Context applicationContext, boolean mainProcess) {
    	// Secondary processes return before the reporter is initialised.
    	if(!mainProcess) return;
        // catId 写成 22
        FpsReporter.getInstance().init(applicationContext, 22);
    }

    @Override
    public void onDestroy(Context application) {

    }
}
