/*
 * Describes one preload request (bundle name, extras and path), stamped with its creation time,
 * and orders records by that time so that older records sort first.
 */
package com.sankuai.meituan.multiprocess.preload;

import android.os.Bundle;
import android.support.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PreloadRecord implements Comparable<PreloadRecord> {
    public static ChangeQuickRedirect changeQuickRedirect;

    public Bundle extras;
    public String bundleName;
    public String path;

    /**
     * Wall-clock milliseconds taken at construction; stays 0 when a patch handles the constructor.
     */
    private long createTime;

    public PreloadRecord(String bundleName, Bundle extras, String path) {
        if (PatchProxy.isSupport(new Object[]{bundleName, extras, path}, this, changeQuickRedirect, false, "c36b51831ea63bbfbbb5f45987b47b47", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{bundleName, extras, path}, this, changeQuickRedirect, false, "c36b51831ea63bbfbbb5f45987b47b47");
            return;
        }
        this.bundleName = bundleName;
        this.extras = extras;
        this.path = path;
        createTime = System.currentTimeMillis();
    }

    @Override
    public int compareTo(@NonNull PreloadRecord o) {
        return compareCreateTime(o);
    }

    public int compareCreateTime(@NonNull PreloadRecord o) {
        if (PatchProxy.isSupport(new Object[]{o}, this, changeQuickRedirect, false, "742c582a3eb4ea97387d9c534389df86", 4611686018427387904L)) {
            return (int) PatchProxy.accessDispatch(new Object[]{o}, this, changeQuickRedirect, false, "742c582a3eb4ea97387d9c534389df86");
        }
        // Subtracts the timestamps and casts to int: a record made at 1000 ms against one made at
        // 1500 ms gives -500, so the earlier one sorts first, and equal times give 0.
        return (int) (createTime - o.createTime);
    }
}
