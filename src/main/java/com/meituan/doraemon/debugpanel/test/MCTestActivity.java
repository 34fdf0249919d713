/*
 * Test screen that logs its creation and destruction and shows a fixed layout; the base class
 * starts its auto-close timer during super.onCreate.
 */
package com.meituan.doraemon.debugpanel.test;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;

import com.sankuai.mhotel.R;

public class MCTestActivity extends MCTestBaseActivity {

    private static final String TAG = "MCTestActivity";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG, "onCreate: ");
        // Set after super.onCreate has already scheduled any auto-close.
        setContentView(R.layout.activty_test_mc);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i(TAG, "onDestroy: ");
    }
}
