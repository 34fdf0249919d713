/*
 * Lazily creates one process-wide ABTestReader, backed by ABTestClient, on the first getInstance
 * call. Creation is guarded by a lock on the ABTestReader class object. Later calls return the
 * same instance whatever context they pass.
 */
package com.meituan.android.base.abtestsupport;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.reflect.Type;
import java.util.List;

public class ABTestProvider {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final Type beanListType = new TypeToken<List<ABTestBean>>() {
    }.getType();

    private static ABTestReader instance;

    public static ABTestReader getInstance(Context context) {
        ChangeQuickRedirect changeQuickRedirect = ABTestProvider.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "5aee6ead42360b0ed301d63864d2d5d3", 4611686018427387904L)) {
            return (ABTestReader) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "5aee6ead42360b0ed301d63864d2d5d3");
        }
        synchronized (ABTestReader.class) {
            if (instance == null) {
                // The application context is kept instead of the caller's context, so the
                // long-lived singleton does not hold on to a short-lived Activity or Service.
                instance = new ABTestClient(context.getApplicationContext());
            }
        }
        return instance;
    }
}
