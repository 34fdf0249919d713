/*
 * Test activity that shows a fixed layout and inherits auto-close from the alive parameter of its
 * launch URI.
 */
package com.meituan.doraemon.debugpanel.test;

import android.os.Bundle;

import com.sankuai.mhotel.R;

public class MCTestH5Activity extends MCTestBaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_m_c_test_h5);
    }
}
