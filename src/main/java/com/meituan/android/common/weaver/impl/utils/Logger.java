package com.meituan.android.common.weaver.impl.utils;

import android.util.Log;
import android.view.View;

/**
 * The FFP SDK's debug log: written only while FFPDebugger is on, parts joined with spaces.
 */
public class Logger {

    private static final String TAG = "Weaver";
    private static final Logger INSTANCE = new Logger();

    public static Logger getLogger() {
        return INSTANCE;
    }

    public void d(Object... parts) {
        if (!FFPDebugger.isDebug() || parts == null) {
            return;
        }
        StringBuilder builder = new StringBuilder();
        for (Object part : parts) {
            if (builder.length() > 0) {
                builder.append(' ');
            }
            builder.append(part);
        }
        Log.d(TAG, builder.toString());
    }

    /**
     * A view as the log shows it: class, id and bounds on screen.
     */
    public static String getViewInfo(View view) {
        if (view == null) {
            return "null";
        }
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return view.getClass().getSimpleName() + "#" + view.getId() + "[" + location[0] + "," + location[1] + ","
                + (location[0] + view.getWidth()) + "," + (location[1] + view.getHeight()) + "]";
    }
}
