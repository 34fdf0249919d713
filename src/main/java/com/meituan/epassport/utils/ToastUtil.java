/*
 * Shows a short toast from a custom layout, centred vertically. show wraps showInternal so that a
 * BadTokenException is swallowed while other exceptions still reach the caller.
 */
package com.meituan.epassport.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.meituan.epassport.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ToastUtil {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Does nothing for a null context. The layout must contain a TextView with id text, or setText
     * throws a NullPointerException.
     */
    private static void showInternal(Context context, String msg) {
        if (PatchProxy.isSupport(new Object[]{context, msg}, null, changeQuickRedirect, true, "b8b2c33a2b1c935f21e80f6ab8c0b0fd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, msg}, null, changeQuickRedirect, true, "b8b2c33a2b1c935f21e80f6ab8c0b0fd");
            return;
        }
        if (context == null) {
            return;
        }
        // The view is inflated without a parent because the Toast, not a container, becomes its
        // host through setView.
        View v = LayoutInflater.from(context).inflate(R.layout.biz_toast_custom, null);
        TextView textView = (TextView) v.findViewById(R.id.text);
        textView.setText(msg);

        Toast toast = new Toast(context);
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(v);
        toast.show();
    }

    public static void show(Context context, String msg) {
        if (PatchProxy.isSupport(new Object[]{context, msg}, null, changeQuickRedirect, true, "822ce2df9f74f9f0d9ea29086c3da9bb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, msg}, null, changeQuickRedirect, true, "822ce2df9f74f9f0d9ea29086c3da9bb");
            return;
        }
        // Only BadTokenException is caught; inflation or other show failures still propagate.
        try {
            showInternal(context, msg);
        } catch (WindowManager.BadTokenException e) {
            /**
             * ignore activity is finish and still call show toast
             */
        }
    }
}
