/*
 * Click listener that holds a DevModeActivity and forwards every click, with the clicked view, to
 * one fixed handler method on that activity.
 */
package com.sankuai.mhotel.biz.debug;

import android.view.View;

public final class DevModeAlertClickListener implements View.OnClickListener {

    private final DevModeActivity activity;

    public DevModeAlertClickListener(DevModeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity._lambda$showAlertDialog$11$DevModeActivity(view);
    }
}
