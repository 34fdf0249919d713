/*
 * Holds one process-wide registry for the debug module: two plugin lists, a plugin config and two
 * lists of script-injection entries. Callers reach the single instance through getInstance, fill
 * the lists with the set and add methods, and read them back through getters. The getters return
 * the live lists, so a change made through one caller is seen by every other user. The set and add
 * methods only append, so replacing a list that has a clear method means calling clear first and
 * then set.
 */
package com.sankuai.titans.debug.business;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.titans.debug.adapter.old.IOldPlugin;
import com.sankuai.titans.debug.adapter.plugin.ITitansDebugPluginConfig;
import com.sankuai.titans.debug.adapter.plugin.JsInjectEntity;
import com.sankuai.titans.protocol.lifecycle.ITitansPlugin;

import java.util.ArrayList;
import java.util.List;

public class PluginManager {

    /**
     * Every method that checks this field first asks PatchProxy whether a redirect exists for it;
     * when one does, the call goes through accessDispatch and the normal body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private List<ITitansPlugin> mPluginList;
    private List<IOldPlugin> mOldPluginList;

    private ITitansDebugPluginConfig mPluginConfig;

    private List<JsInjectEntity> mAddJsInjectList;
    private List<JsInjectEntity> mOldJsInjectList;

    /**
     * Private, so the only instance is the one built by SingleTon. It creates the four lists, and
     * nothing else in this class assigns them again, so the getters hand out these same objects
     * for the life of the process.
     */
    private PluginManager() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0419bda1cabf5093560aaa505eba3607", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0419bda1cabf5093560aaa505eba3607");
            return;
        }
        mPluginList = new ArrayList<>();
        mOldPluginList = new ArrayList<>();
        mAddJsInjectList = new ArrayList<>();
        mOldJsInjectList = new ArrayList<>();
    }

    /**
     * The instance comes from the nested holder class, so it is built on first access to
     * SingleTon. JVM class initialization guarantees it is built once, even with concurrent
     * callers.
     */
    public static PluginManager getInstance() {
        return PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "24254fb3adba00e92b603abfb7cdda8d", 4611686018427387904L) ? (PluginManager) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "24254fb3adba00e92b603abfb7cdda8d") : SingleTon.sInstance;
    }

    /**
     * Appends rather than replaces: calling it with [a] and then [b] leaves [a, b], and a plugin
     * passed twice is stored twice. A null list is ignored.
     */
    public void setPluginList(List<ITitansPlugin> pluginList) {
        if (PatchProxy.isSupport(new Object[]{pluginList}, this, changeQuickRedirect, false, "110711a92088e2ecb21e3bc79f390aca", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{pluginList}, this, changeQuickRedirect, false, "110711a92088e2ecb21e3bc79f390aca");
        } else if (pluginList == null) {
        } else {
            mPluginList.addAll(pluginList);
        }
    }

    public void clearPluginList() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "727912446774f5e9841c071086215d00", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "727912446774f5e9841c071086215d00");
        } else {
            mPluginList.clear();
        }
    }

    /**
     * Returns the internal list itself, not a copy, so a caller that adds or clears through it
     * changes what every other caller sees.
     */
    public List<ITitansPlugin> getPluginList() {
        return mPluginList;
    }

    /**
     * Same append-only rule as setPluginList, applied to the IOldPlugin list; null is ignored.
     */
    public void setOldPluginList(List<IOldPlugin> pluginList) {
        if (PatchProxy.isSupport(new Object[]{pluginList}, this, changeQuickRedirect, false, "4797543f31bff815f3300a107442a7b5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{pluginList}, this, changeQuickRedirect, false, "4797543f31bff815f3300a107442a7b5");
        } else if (pluginList == null) {
        } else {
            mOldPluginList.addAll(pluginList);
        }
    }

    public void clearOldPluginList() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "61039dda1a42db7f734c3104a770516d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "61039dda1a42db7f734c3104a770516d");
        } else {
            mOldPluginList.clear();
        }
    }

    public List<IOldPlugin> getOldPluginList() {
        return mOldPluginList;
    }

    /**
     * A null config is dropped rather than stored, so once a config is set it cannot be reset to
     * null. Before the first call, the getter returns null.
     */
    public void setPluginConfig(ITitansDebugPluginConfig pluginConfig) {
        if (pluginConfig == null) {
            return;
        }
        mPluginConfig = pluginConfig;
    }

    public ITitansDebugPluginConfig getPluginConfig() {
        return mPluginConfig;
    }

    /**
     * Null entries are skipped, so this method never puts a null into the list returned by
     * getAddJsInjectList.
     */
    public void addJsInjectEntity(JsInjectEntity entity) {
        if (PatchProxy.isSupport(new Object[]{entity}, this, changeQuickRedirect, false, "34e96381abfbb4f3ac1ce44fda531b11", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{entity}, this, changeQuickRedirect, false, "34e96381abfbb4f3ac1ce44fda531b11");
        } else if (entity == null) {
        } else {
            mAddJsInjectList.add(entity);
        }
    }

    public List<JsInjectEntity> getAddJsInjectList() {
        return mAddJsInjectList;
    }

    public void clearOldJsInjectList() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "66298702464fb6787daa7b0a1a01e794", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "66298702464fb6787daa7b0a1a01e794");
        } else {
            mOldJsInjectList.clear();
        }
    }

    /**
     * Null and empty lists are both skipped before addAll. Any other list is appended in order,
     * after the entries already present.
     */
    public void addOldJeInjectList(List<JsInjectEntity> list) {
        if (PatchProxy.isSupport(new Object[]{list}, this, changeQuickRedirect, false, "353f9f38e0637c7c8b093668dd572757", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{list}, this, changeQuickRedirect, false, "353f9f38e0637c7c8b093668dd572757");
        } else if (list != null && list.size() != 0) {
            mOldJsInjectList.addAll(list);
        }
    }

    public List<JsInjectEntity> getOldJsInjectList() {
        return mOldJsInjectList;
    }

    /**
     * Holder for the lazily created instance: sInstance is initialised when this class is first
     * touched, which happens in getInstance.
     */
    public static final class SingleTon {
        public static ChangeQuickRedirect changeQuickRedirect;
        private static final PluginManager sInstance = new PluginManager();
    }
}
