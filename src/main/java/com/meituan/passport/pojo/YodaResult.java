/*
 * Wraps a status, an error object and a loosely typed data map, with getValue giving typed lookups
 * into the map. The requested type is not checked inside getValue, so a wrong type surfaces as a
 * ClassCastException where the caller assigns the result.
 */
package com.meituan.passport.pojo;

import android.support.annotation.RestrictTo;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;
import java.util.Map;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class YodaResult implements Serializable {

    public static ChangeQuickRedirect changeQuickRedirect;

    public int status;
    public Map<String, Object> data;

    public <T> T getValue(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "75ff8af91fba3fdf0914e9802695c233", 4611686018427387904L)) {
            return (T) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "75ff8af91fba3fdf0914e9802695c233");
        } else if (this.data != null) {
            // Unchecked cast: T is chosen by the caller, and a missing key yields null just like a
            // null map.
            return (T) this.data.get(str);
        } else {
            return null;
        }
    }

    public YodaError error;
}
