/*
 * Builds a LazyInstance that opens a SharedPreferences object from a captured Context and file
 * name. Nothing is opened when providePreferences runs; the anonymous subclass only supplies
 * createInstance, which calls getPreferences. A non-null name opens that private file. A null name
 * opens the "default" file when shared_prefs/default.xml is readable in the app's data directory,
 * and the app's default preferences otherwise.
 */
package com.sankuai.mhotel.egg.service.sphelper;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.service.datamodule.LazyInstance;

import java.io.File;

public final class SpProvider {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Context and name are captured as final and are read only when the instance is created, not
     * when this method returns.
     */
    public static LazyInstance<SharedPreferences> providePreferences(final Context context, final String name) {
        Object[] objArr = {context, name};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "62fe752bf4bb96cb4a74531f38357f9d", 4611686018427387904L)) {
            return (LazyInstance) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "62fe752bf4bb96cb4a74531f38357f9d");
        }
        return new LazyInstance<SharedPreferences>() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public SharedPreferences createInstance() {
                return getPreferences();
            }

            public SharedPreferences getPreferences() {
                Object[] objArr = new Object[0];
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "2698e2d4757d6b1f6ddff83f210418bc", 4611686018427387904L)) {
                    return (SharedPreferences) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "2698e2d4757d6b1f6ddff83f210418bc");
                } else if (name != null) {
                    return context.getSharedPreferences(name, Context.MODE_PRIVATE);
                } else {
                    // With a null name, the file "default.xml" is opened if it is readable in the
                    // app's shared_prefs dir. Otherwise the app's default preferences are used.
                    if (new File(context.getApplicationInfo().dataDir, "shared_prefs/default.xml").canRead()) {
                        return context.getSharedPreferences("default", Context.MODE_PRIVATE);
                    }
                    return PreferenceManager.getDefaultSharedPreferences(context);
                }
            }
        };
    }
}
