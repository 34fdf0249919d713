/*
 * Turns the app's large-font setting on or off from a font scale sent as text in a broadcast. The
 * scale is parsed as a float and compared with 1. A missing, empty or unparseable value leaves the
 * setting as it was.
 */
package com.sankuai.mhotel.egg.service.elderlyoriented;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.global.AppInfo2;

public class ElderlyFontSizeReceiver extends BroadcastReceiver {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onReceive(Context context, Intent intent) {
        Object[] objArr = {context, intent};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When PatchProxy has a replacement for this method, that runs instead and the body below
        // is skipped.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "8c891c9f8ed2492fe905e877ccccae5b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "8c891c9f8ed2492fe905e877ccccae5b");
            return;
        }
        if (intent == null) {
            return;
        }

        String action = intent.getAction();
        if ("mhotel_change_elderly_font_size".equals(action)) {
            String scaling = intent.getStringExtra("data");
            Log.i("ElderlyFontSizeReceiver", "onReceive: scaling = " + scaling);
            if (TextUtils.isEmpty(scaling)) {
                return;
            }
            try {
                // Example: "1.3" turns large font on, and "1.0" turns it off because the test is
                // strictly greater. "abc" throws, lands in the catch and leaves the setting
                // untouched.
                float scale = Float.parseFloat(scaling);
                // any scaling above 1 switches to the large font
                AppInfo2.setLargeFont(scale > 1.0f);
            } catch (NumberFormatException e) {
                Log.e("ElderlyFontSizeReceiver", "onReceive: invalid scaling value: " + scaling, e);
            }
        }
    }
}
