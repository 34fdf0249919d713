/*
 * Supplies ApiPlugin settings: a priority of 1 and the call factory that SingletonUtils registers
 * under "oknv".
 */
package com.sankuai.meituan.config;

import com.meituan.android.singleton.SingletonUtils;
import com.meituan.passport.plugins.ApiPlugin;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.raw.RawCallFactoryContainer;

public class ConfigPlugin extends ApiPlugin {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Returned as the priority. The constructor sets it to 1, and it keeps the int default of 0 if
     * a patch takes over the constructor.
     */
    private int version;

    public ConfigPlugin() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "92ed479e13b49335b6ef6407afdbf8d3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "92ed479e13b49335b6ef6407afdbf8d3");
        } else {
            this.version = 1;
        }
    }

    @Override
    public int getPriority() {
        return this.version;
    }

    @Override
    public RawCallFactoryContainer.RawCallFactory getCallFactory() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When a patch is registered for this method, its dispatch result replaces the factory
        // lookup below.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e5bd44a3267063348b27f15263c58f88", 4611686018427387904L)) {
            return (RawCallFactoryContainer.RawCallFactory) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e5bd44a3267063348b27f15263c58f88");
        }
        // Looked up again on each call instead of being cached in a field.
        return SingletonUtils.getCallFactory("oknv");
    }
}
