/*
 * Forwards a dialog click to the given UploadPortraitJSHandler's onPopTipSettingsClick. It passes
 * the tip text and activity captured at construction along with the clicked dialog and button
 * index.
 */
package com.meituan.passport.jsbridge.uploadportrait;

import android.app.Activity;
import android.content.DialogInterface;

public final class PopTipSettingsListener implements DialogInterface.OnClickListener {

    private final UploadPortraitJSHandler handler;
    private final String tipText;
    private final Activity activity;

    public PopTipSettingsListener(
            final UploadPortraitJSHandler handler,
            final String s,
            final Activity activity) {
        this.handler = handler;
        // The constructor's s is kept as tipText and handed back unchanged on each click.
        this.tipText = s;
        this.activity = activity;
    }

    @Override
    public void onClick(final DialogInterface dialogInterface, final int i) {
        handler.onPopTipSettingsClick(tipText, activity, dialogInterface, i);
    }
}
