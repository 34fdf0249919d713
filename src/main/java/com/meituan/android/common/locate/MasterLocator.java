// Stand-in for the location SDK's master locator: holds the context whose system LocationManager its loaders read.
package com.meituan.android.common.locate;

import android.content.Context;

public class MasterLocator {

    private final Context context;

    MasterLocator(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    Context getContext() {
        return context;
    }
}
