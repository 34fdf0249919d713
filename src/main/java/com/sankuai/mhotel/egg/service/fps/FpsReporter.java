/*
 * Keeps one lazily created instance that wraps an m object, built once by init, and forwards named
 * float values to it. init must run before report, or report throws. report skips empty names and
 * passes the values on as a list.
 */
package com.sankuai.mhotel.egg.service.fps;

import android.content.Context;
import android.text.TextUtils;

import com.dianping.monitor.impl.m;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class FpsReporter {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static FpsReporter instance;
    private m reporter;

    /**
     * Double-checked lazy creation; the returned instance cannot report until init has been called
     * on it.
     */
    public static FpsReporter getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "d3e3caa148f646c65318e6cf8b2a8a04", 4611686018427387904L)) {
            return (FpsReporter) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "d3e3caa148f646c65318e6cf8b2a8a04");
        }
        if (instance == null) {
            synchronized (FpsReporter.class) {
                if (instance == null) {
                    instance = new FpsReporter();
                }
            }
        }
        return instance;
    }

    public void init(Context context, int i) {
        if (PatchProxy.isSupport(new Object[]{context, new Integer(i)}, this, changeQuickRedirect, false, "1801ed765765308396adde9769ce27bf", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, new Integer(i)}, this, changeQuickRedirect, false, "1801ed765765308396adde9769ce27bf");
        } else if (reporter == null) {
            reporter = new m(i, context.getApplicationContext());
        }
    }

    public void report(String str, Float... fArr) {
        if (PatchProxy.isSupport(new Object[]{str, fArr}, this, changeQuickRedirect, false, "fed6003e9dbe3d60e2038fc696fe449c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{str, fArr}, this, changeQuickRedirect, false, "fed6003e9dbe3d60e2038fc696fe449c");
        } else if (reporter == null) {
            throw new IllegalArgumentException("must call FpsReporter.getInstance().init(appContext, appid)!");
        } else {
            if (TextUtils.isEmpty(str)) {
                return;
            }
            // Arrays.asList wraps the varargs array as a fixed-size list backed by it rather than
            // a copy; a call with no values passes an empty list.
            reporter.a(str, java.util.Arrays.asList(fArr));
        }
    }
}
