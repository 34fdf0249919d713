/*
 * Wraps an optional disk store for Mach template strings behind a lazily created shared instance.
 * The store is chosen once, in the constructor, and only when EnvUtils enables or allows it.
 * Without a store, remove and put do nothing, getCount returns 0 and getDiskPath returns an empty
 * string. Each method first asks PatchProxy whether a replacement is registered under its key; if
 * so, it returns the dispatched result instead of running its own body. getTemplateLong never
 * touches the store and reads a saved long per template id from MachStorage.
 */
package com.sankuai.waimai.mach.disk_manager;

import android.content.Context;

import com.meituan.android.singleton.ContextHolder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.waimai.mach.MachStorage;
import com.sankuai.waimai.mach.utils.EnvUtils;

public class DiskCacheManager {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Volatile so that the double-checked locking below hands other threads a fully constructed
     * instance.
     */
    private static volatile DiskCacheManager instance = null;

    public static DiskCacheManager getInstance() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "6d83d46e379af2f3c5280efafa1523f1", 4611686018427387904L)) {
            return (DiskCacheManager) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "6d83d46e379af2f3c5280efafa1523f1");
        }
        // The outer check skips the lock once the instance exists. The inner check stops two
        // threads that both passed the outer check from each building one.
        if (instance == null) {
            synchronized (DiskCacheManager.class) {
                if (instance == null) {
                    instance = new DiskCacheManager();
                }
            }
        }
        return instance;
    }

    /**
     * Stays null when isAvailable was false at construction, or when a patch handled the
     * constructor; every forwarding method checks it first.
     */
    private IMTMachDiskManager diskManager;

    public static boolean isAvailable() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "163c78f2fbfda7c3fc8e726eab03cd04", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "163c78f2fbfda7c3fc8e726eab03cd04");
        }
        // Either flag is enough. It is read only when an instance is constructed, so a later
        // change does not affect an existing instance.
        return EnvUtils.isDiskManagerEnabled() || EnvUtils.isDiskManagerAllowed();
    }

    /**
     * The constructor is public, so instances other than the one from getInstance can exist, each
     * deciding availability on its own.
     */
    public DiskCacheManager() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ff17803d94fb0a940e871a50dec3a892", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ff17803d94fb0a940e871a50dec3a892");
        } else if (isAvailable()) {
            //选择内置的diskManager
            diskManager = new MTMachDiskManager();
        }
    }

    public void remove(String templateId) {
        Object[] objArr = {templateId};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "9e1957c086a1353b770c7f03002ada12", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "9e1957c086a1353b770c7f03002ada12");
        } else if (diskManager != null) {
            diskManager.remove(templateId);
        }
    }

    public int getCount() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a71487d3aa15929eab39c8e0dee4a276", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a71487d3aa15929eab39c8e0dee4a276")).intValue();
        } else if (diskManager != null) {
            return diskManager.getCount();
        } else {
            // A disabled store also yields 0, so callers cannot tell it apart from an empty store.
            return 0;
        }
    }

    public String getDiskPath() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "88494294004b36e9b91b960cfcb6cc85", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "88494294004b36e9b91b960cfcb6cc85");
        } else if (diskManager != null) {
            return diskManager.getDiskPath();
        } else {
            // An empty string stands for "no store" rather than a real path.
            return "";
        }
    }

    public void put(String templateId, String templateStr, long templateSize) {
        // templateSize is boxed so that it fits the argument array handed to PatchProxy; the
        // values themselves are forwarded unchanged.
        Object[] objArr = {templateId, templateStr, new Long(templateSize)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "1dffde0811a1a496f968528af76074e9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "1dffde0811a1a496f968528af76074e9");
        } else if (diskManager != null) {
            diskManager.put(templateId, templateStr, templateSize);
        }
    }

    public static long getTemplateLong(String tplId) {
        Object[] objArr = {tplId};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "8460f9477e14dcfad902b13d44b01082", 4611686018427387904L)) {
            return ((Long) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "8460f9477e14dcfad902b13d44b01082")).longValue();
        }
        Context context = ContextHolder.getContext();
        // Reads the "mach_template" storage by template id with a default of 0L, so an id that was
        // never saved returns 0 whether or not the disk store is enabled.
        return MachStorage.getValue(context, "mach_template", tplId, Long.valueOf(0L));
    }
}
