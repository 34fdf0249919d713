/*
 * Forwards a dialog button click to the static UploadPortraitJSHandler.onPopTipButtonClick, along
 * with the activity captured when the listener was built.
 */
package com.meituan.passport.jsbridge.uploadportrait;

import android.app.Activity;
import android.content.DialogInterface;

public final class PopTipButtonListener implements DialogInterface.OnClickListener {

    private final Activity activity;

    public PopTipButtonListener(final Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final DialogInterface dialogInterface, final int i) {
        UploadPortraitJSHandler.onPopTipButtonClick(this.activity, dialogInterface, i);
    }
}
