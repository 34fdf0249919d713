/*
 * Base class for a registry of lazily created objects. A subclass fills a name-to-LazyInstance map
 * by calling bind from onConfig, and DataModuleManager.register later runs onConfig and copies the
 * map into its own lookup table. Keys are either a class's full name or a free string.
 */
package com.sankuai.mhotel.egg.service.datamodule;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

public  abstract class DataModule {
    public static ChangeQuickRedirect changeQuickRedirect;
    protected Map<String,LazyInstance> mMap;
    protected Context mContext;

    public DataModule(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "a733050625745e7f395f5735f892ba8c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "a733050625745e7f395f5735f892ba8c");
            return;
        }
        if(context==null){
            throw new IllegalStateException("Context is Null!");
        }
        // Only the application context is kept, so an Activity passed in is not retained by the
        // module.
        mContext = context.getApplicationContext();
        mMap = new HashMap<>();
    }

    public abstract void onConfig();

    /**
     * Never returns null. With no map yet it hands back a new empty map, which register can merge
     * safely but which does not keep later writes.
     */
    public Map<String,LazyInstance> getDataModuleMap() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "39f612b0bff00da6365843f833c68660", 4611686018427387904L)) {
            return (Map<String,LazyInstance>)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "39f612b0bff00da6365843f833c68660");
        }
        if(mMap==null){
            return new HashMap<>();
        }
        return mMap;
    }

    public <T> void bind(Class cls,LazyInstance<T> lazyInstance) {
        if (PatchProxy.isSupport(new Object[]{cls,lazyInstance}, this, changeQuickRedirect, false, "abe3f0adbe8b85e8d6250eff17cf378f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{cls,lazyInstance}, this, changeQuickRedirect, false, "abe3f0adbe8b85e8d6250eff17cf378f");
            return;
        }
        if(mMap==null){
            mMap = new HashMap<>();
        }
        // The key is the full class name; for example, java.util.List gives "java.util.List", the
        // same key getByClass looks up. Binding the same class twice replaces the earlier entry.
        mMap.put(cls.getName(),lazyInstance);
    }

    public <T> void bind(String name,LazyInstance<T> lazyInstance) {
        if (PatchProxy.isSupport(new Object[]{name,lazyInstance}, this, changeQuickRedirect, false, "18c3e108f6286012eecea0a1c4edac04", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{name,lazyInstance}, this, changeQuickRedirect, false, "18c3e108f6286012eecea0a1c4edac04");
            return;
        }
        if(mMap==null){
            mMap = new HashMap<>();
        }
        // Free-form key that only DataModuleManager.getByName matches. An existing entry under the
        // same name is replaced.
        mMap.put(name,lazyInstance);
    }
}
