/*
 * Click listener that holds a DevModeActivity and forwards each click, with the clicked view, to a
 * handler method that differs from the one DevModeAlertClickListener calls.
 */
package com.sankuai.mhotel.biz.debug;

import android.view.View;

public final class DevModeAlertSecondClickListener implements View.OnClickListener {

    private final DevModeActivity activity;

    public DevModeAlertSecondClickListener(DevModeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity._lambda$showAlertDialog$12$DevModeActivity(view);
    }
}
