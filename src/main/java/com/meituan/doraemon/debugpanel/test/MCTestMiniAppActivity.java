/*
 * Mini-app test screen that supplies no mini service and finishes itself shortly after creation.
 */
package com.meituan.doraemon.debugpanel.test;

import android.os.Bundle;

import com.meituan.doraemon.sdk.process.MCMiniAppBaseUI;

public class MCTestMiniAppActivity extends MCMiniAppBaseUI {

    @Override
    public Class getMiniService() {
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The finish is posted on the content view with a 2 ms delay rather than called directly
        // inside onCreate.
        findViewById(android.R.id.content).postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 2);
    }
}
