/*
 * Factory<Context> that obtains the Context binding from a ContextModule on each get() call, so a
 * component can request the Context through this factory instead of calling the module directly.
 * Construction only stores the module; create is a static shortcut to the constructor.
 */
package com.meituan.epassport.injector;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ContextModule_ProvideContextFactory implements Factory<Context> {

    public static ChangeQuickRedirect changeQuickRedirect;
    private ContextModule module;

    public ContextModule_ProvideContextFactory(ContextModule module) {
        if (PatchProxy.isSupport(new Object[]{module}, this, changeQuickRedirect, false, "289c1f0b863c6cd84769be2129ac4299", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{module}, this, changeQuickRedirect, false, "289c1f0b863c6cd84769be2129ac4299");
            return;
        }
        this.module = module;
    }

    @Override
    public Context get() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "32dea73f3a9633002b4f11e6671f5164", 4611686018427387904L)) {
            return (Context) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "32dea73f3a9633002b4f11e6671f5164");
        }
        // Preconditions.checkNotNull throws NullPointerException with this message when
        // provideContext() returns null, because the method is not marked @Nullable.
        return Preconditions.checkNotNull(module.provideContext(), "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Static creation point returning the interface type; it just wraps the given module and does
     * no caching.
     */
    public static Factory<Context> create(ContextModule module) {
        if (PatchProxy.isSupport(new Object[]{module}, null, changeQuickRedirect, true, "df3b528698fffa06b2d4fa25dcef60ad", 4611686018427387904L)) {
            return (Factory<Context>) PatchProxy.accessDispatch(new Object[]{module}, null, changeQuickRedirect, true, "df3b528698fffa06b2d4fa25dcef60ad");
        }
        return new ContextModule_ProvideContextFactory(module);
    }
}
