/*
 * Pairs a JS bundle name with a miniapp id, both set once in the constructor and then only read
 * through getters; the string form is the bundle name alone.
 */
package com.sankuai.meituan.multiprocess.preload;

import android.support.annotation.Keep;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * @description: record the js bundle need preload
 */

@Keep
public class PreloadJsBundle {
    public static ChangeQuickRedirect changeQuickRedirect;

    private String miniappId;
    private String name;

    public PreloadJsBundle(String name, String miniappId) {
        // When PatchProxy reports a patch for this constructor, the patch runs instead and returns
        // before either field is assigned.
        if (PatchProxy.isSupport(new Object[]{name, miniappId}, this, changeQuickRedirect, false, "17278ec9fc71e2dc87281cb8044ee3de", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{name, miniappId}, this, changeQuickRedirect, false, "17278ec9fc71e2dc87281cb8044ee3de");
            return;
        }
        this.name = name;
        this.miniappId = miniappId;
    }


    public String getMiniappId() {
        return miniappId;
    }

    public String getName() {
        return name;
    }

    /**
     * Only the name is printed, so two bundles sharing a name but differing in miniapp id print
     * alike.
     */
    @Override
    public String toString() {
        return name;
    }
}
