/*
 * Exposes two view id constants from the app's R class, reading the root view id through a static
 * helper method.
 */
package com.meituan.metrics;

import com.sankuai.mhotel.R;

public interface ResourceIds {
    public static final int bizModuleId = R.id.rf_biz_module;
    public static final int rootViewId = initRootViewId();

    static int initRootViewId() {
        return R.id.rf_root_view;
    }
}
