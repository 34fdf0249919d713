/*
 * Writes and reads plain text through ClipboardUtil under one fixed scene name, initializing
 * ClipboardUtil with the caller's context on first use; a null context yields false or null
 * without touching the clipboard.
 */
package com.meituan.doraemon.api.clipboard;

import android.content.Context;

import com.meituan.android.clipboard.ClipboardCallback;
import com.meituan.android.clipboard.ClipboardUtil;
import com.meituan.doraemon.api.log.MCLog;

public class MCClipboardAdapter {

    private static final String TAG = "MCClipboardAdapter";
    private static final String CLIPBOARD_SCENE = "meituan_doraemon_sdk_api";

    public static boolean setClipboardData(Context context, String label, String text) {
        if (context == null) {
            return false;
        }
        if (!ClipboardUtil.isInit()) {
            ClipboardUtil.init(context);
        }
        // A one-element array lets the anonymous callback record the outcome; the method returns
        // whatever the callback has set by the time setText returns, otherwise false.
        final boolean[] isClipSuccess = {false};
        ClipboardUtil.setText(text, null, label, CLIPBOARD_SCENE, new ClipboardCallback() {
            @Override
            public void onSuccess() {
                isClipSuccess[0] = true;
            }

            @Override
            public void onFail(int errCode, Exception ex) {
                MCLog.codeLog(TAG + "#setClipboardData", ex);
                isClipSuccess[0] = false;
            }
        });
        return isClipSuccess[0];
    }

    public static String getClipboardData(Context context, String label) {
        if (context == null) {
            return null;
        }
        if (!ClipboardUtil.isInit()) {
            ClipboardUtil.init(context);
        }
        CharSequence text = ClipboardUtil.getText(label, CLIPBOARD_SCENE);
        // Null clipboard text maps to null, any other text to its string form.
        return text != null ? text.toString() : null;
    }
}
