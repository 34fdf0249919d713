/*
 * Initializes Paladin with the context and a false flag, in the main process only. Other processes
 * return before any call, and the config and destroy hooks are empty.
 */
package com.sankuai.mhotel.egg.service.appswitcher.impl;

import android.content.Context;

import com.meituan.android.paladin.PaladinInitializer;
import com.sankuai.mhotel.egg.service.appswitcher.base.AppSwitcher;

public class PaladinSwitcher extends AppSwitcher {


    @Override
    public void onCreate(Context context, boolean isMainProcess) {
        if(!isMainProcess){
            return;
        }
        PaladinInitializer.init(context, false);
    }

    @Override
    public void onConfig(Context context) {

    }

    @Override
    public void onDestroy(Context context) {

    }
}
