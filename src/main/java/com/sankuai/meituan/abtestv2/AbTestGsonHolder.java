/*
 * Keeps one shared Gson for the A/B-test code, created on the first getInstance call under
 * double-checked locking. The constructor is public, so holders constructed separately each get
 * their own Gson.
 */
package com.sankuai.meituan.abtestv2;

import com.google.gson.Gson;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class AbTestGsonHolder {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Volatile so the unlocked null check in getInstance sees the holder only after its
     * constructor has set gson.
     */
    private volatile static AbTestGsonHolder instance = null;

    private Gson gson;

    public AbTestGsonHolder() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f03b44677569eb2686fef12b12200f2d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f03b44677569eb2686fef12b12200f2d");
        } else {
            gson = new Gson();
        }
    }

    public static AbTestGsonHolder getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "98b02f7f32441e7653a8bbe3db3a19e1", 4611686018427387904L)) {
            return (AbTestGsonHolder) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "98b02f7f32441e7653a8bbe3db3a19e1");
        }
        // The second check inside the lock stops two racing threads from both constructing a
        // holder.
        if (instance == null) {
            synchronized (AbTestGsonHolder.class) {
                if (instance == null) {
                    instance = new AbTestGsonHolder();
                }
            }
        }
        return instance;
    }

    public Gson getGson() {
        return gson;
    }
}
