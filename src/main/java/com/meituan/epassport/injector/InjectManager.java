/*
 * Holds the single AccountComponent for the process and the reflective injector built over it. The
 * first getInstance call builds both, using the Context passed in and a new RestfulApiModule, and
 * later calls return the same manager. inject forwards any object to the reflective injector,
 * which chooses the matching component method.
 */
package com.meituan.epassport.injector;

import android.content.Context;

import com.meituan.epassport.network.RestfulApiModule;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class InjectManager implements Injector {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Volatile so the unlocked null check in getInstance sees a fully built instance published by
     * another thread.
     */
    private static volatile InjectManager sInjectManager;
    private static AccountComponent sAccComponent;
    private static ComponentReflectionInjector<AccountComponent> sInjector;

    /**
     * Only the first call's context is used; later calls ignore their argument and return the
     * existing manager.
     */
    public static InjectManager getInstance(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "49e39b9f054be1e0db76d4d154395cde", 4611686018427387904L)) {
            return (InjectManager) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "49e39b9f054be1e0db76d4d154395cde");
        }
        if (sInjectManager == null) {
            synchronized (InjectManager.class) {
                if (sInjectManager == null) {
                    // The component and injector are assigned before sInjectManager, so once the
                    // volatile field is non-null, both are already set.
                    sAccComponent = DaggerAccountComponent.builder()
                            .contextModule(new ContextModule(context))
                            .restfulApiModule(new RestfulApiModule())
                            .build();
                    sInjector = new ComponentReflectionInjector<>(AccountComponent.class, sAccComponent);
                    sInjectManager = new InjectManager();
                }
            }
        }
        return sInjectManager;
    }

    public AccountComponent getAccountComponent() {
        return sAccComponent;
    }

    @Override
    public void inject(Object viewObject) {
        if (PatchProxy.isSupport(new Object[]{viewObject}, this, changeQuickRedirect, false, "cad99248857ba7277b73410577f18cfd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{viewObject}, this, changeQuickRedirect, false, "cad99248857ba7277b73410577f18cfd");
            return;
        }
        // The injector is set before the manager exists, so this check cannot fail for a manager
        // obtained from getInstance; it only turns a missing injector into a no-op.
        if (sInjector != null) {
            sInjector.inject(viewObject);
        }
    }
}
