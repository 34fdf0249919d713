/*
 * Wraps one activity's view-depth check, with its verbose flag captured, as a Runnable so the
 * check can be posted to run later.
 */
package com.sankuai.mhotel.egg.utils;

import android.app.Activity;

public final class DepthCheckTask implements Runnable {

    private final Activity activity;
    private final boolean verbose;

    public DepthCheckTask(Activity activity, boolean verbose) {
        this.activity = activity;
        this.verbose = verbose;
    }

    @Override
    public void run() {
        ViewDepthUtils.checkDepth(this.activity, this.verbose);
    }
}
