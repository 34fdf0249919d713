/*
 * Static entry point that starts PaladinManager with the given context and debug flag. Any
 * Throwable thrown during that init is caught and dropped, so the caller continues.
 */
package com.meituan.android.paladin;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PaladinInitializer {

    public static ChangeQuickRedirect changeQuickRedirect;

    public static void init(final Context context, final boolean debug) {
        if (PatchProxy.isSupport(new Object[]{context, new Byte(debug ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "4bca3fd2799bb1de4d7d43aebab4b57c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, new Byte(debug ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "4bca3fd2799bb1de4d7d43aebab4b57c");
            return;
        }
        try {
            PaladinManager.getInstance().init(context, debug);
        } catch (Throwable e) {
        }
    }

}
