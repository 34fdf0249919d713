/*
 * Base for config holders that parse their fields from JSON with the shared Gson; realtimeUpdate,
 * false by default, decides whether a holder accepts live refreshes.
 */
package com.sankuai.meituan.mtlive.core.horn;

import com.google.gson.Gson;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class BaseHornConfig {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Shared by every subclass; Gson builds objects through their no-argument constructors, so
     * defaults set there survive any key missing from the JSON.
     */
    protected static Gson gson = new Gson();

    /**
     * 是否实时更新，默认否。
     */
    public boolean realtimeUpdate;

    public BaseHornConfig() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1deebbb97653ae64c92bdc685d4cea60", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1deebbb97653ae64c92bdc685d4cea60");
            return;
        }

        realtimeUpdate = false;
    }

    public boolean realtimeUpdate(){
        return realtimeUpdate;
    }

}
