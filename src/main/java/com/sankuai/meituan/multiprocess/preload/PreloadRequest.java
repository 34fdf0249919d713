/*
 * Holds a preload request's url, extras and type, stamped with its creation time. Requests compare
 * by that time, so older ones sort first.
 */
package com.sankuai.meituan.multiprocess.preload;

import android.os.Bundle;
import android.support.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PreloadRequest implements Comparable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String url;
    public Bundle extras;
    public String type;
    private long createdTime;

    @Override
    public int compareTo(@NonNull Object o) {
        // Comparing with any object that is not a PreloadRequest throws ClassCastException.
        return compareTimestamp((PreloadRequest) o);
    }

    public PreloadRequest(String url, Bundle extras, String type) {
        if (PatchProxy.isSupport(new Object[]{url, extras, type}, this, changeQuickRedirect, false, "c36b51831ea63bbfbbb5f45987b47b47", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{url, extras, type}, this, changeQuickRedirect, false, "c36b51831ea63bbfbbb5f45987b47b47");
            return;
        }
        this.url = url;
        this.extras = extras;
        this.type = type;
        this.createdTime = System.currentTimeMillis();
    }

    public int compareTimestamp(@android.support.annotation.NonNull PreloadRequest rhs) {
        if (PatchProxy.isSupport(new Object[]{rhs}, this, changeQuickRedirect, false, "742c582a3eb4ea97387d9c534389df86", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{rhs}, this, changeQuickRedirect, false, "742c582a3eb4ea97387d9c534389df86")).intValue();
        }
        // Returns the gap in milliseconds. A request made at 1000 compared with one made at 1500
        // gives -500, so the older request sorts first; requests made in the same millisecond give
        // 0.
        return (int) (this.createdTime - rhs.createdTime);
    }
}
