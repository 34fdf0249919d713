// Stand-in for com.meituan.android.clipboard (outside clipboard library not served here): reads and writes the system clipboard; the scene is not checked.
package com.meituan.android.clipboard;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

public class ClipboardUtil {

    /** 未初始化 */
    public static final int ERROR_NOT_INIT = -1;
    /** 写入系统剪贴板失败 */
    public static final int ERROR_SET_FAILED = -2;

    private static volatile Context appContext;

    public static boolean isInit() {
        return appContext != null;
    }

    public static void init(Context context) {
        if (context != null) {
            appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }

    private static ClipboardManager manager() {
        Context context = appContext;
        return context == null ? null : (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
    }

    /**
     * 写入剪贴板；htmlText 不为空时以 HTML 形式写入。结果在本方法返回前回调
     */
    public static void setText(CharSequence text, String htmlText, String label, String scene, ClipboardCallback callback) {
        ClipboardManager manager = manager();
        if (manager == null) {
            if (callback != null) {
                callback.onFail(ERROR_NOT_INIT, new IllegalStateException("ClipboardUtil not init"));
            }
            return;
        }
        try {
            ClipData clip = TextUtils.isEmpty(htmlText) ? ClipData.newPlainText(label, text) : ClipData.newHtmlText(label, text, htmlText);
            manager.setPrimaryClip(clip);
        } catch (RuntimeException e) {
            if (callback != null) {
                callback.onFail(ERROR_SET_FAILED, e);
            }
            return;
        }
        if (callback != null) {
            callback.onSuccess();
        }
    }

    /**
     * 剪贴板第一项的文字；未初始化或剪贴板为空时返回 null
     */
    public static CharSequence getText(String label, String scene) {
        ClipboardManager manager = manager();
        if (manager == null || !manager.hasPrimaryClip()) {
            return null;
        }
        ClipData clip = manager.getPrimaryClip();
        if (clip == null || clip.getItemCount() == 0) {
            return null;
        }
        return clip.getItemAt(0).coerceToText(appContext);
    }
}
