/*
 * Holds the process-wide register and modify hooks for sub-accounts in two static AtomicReference
 * slots. Callers install a hook with a register method and clear it with an unregister method. The
 * getters hand back whatever is installed, and lazily put in a default base-class hook when a slot
 * is empty. The default hook's callbacks all return false. Every method first asks
 * PatchProxy.isSupport whether to route the call through changeQuickRedirect, and skips its own
 * body when it does.
 */
package com.meituan.epassport.subaccount.plugins;

import com.meituan.epassport.subaccount.plugins.callback.EPassportSubAccModifyHook;
import com.meituan.epassport.subaccount.plugins.callback.EPassportSubAccRegisterHook;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.concurrent.atomic.AtomicReference;

public class EPassportSubAccPluginManager {
    /**
     * Each method checks this static redirect before running its own body; when PatchProxy reports
     * support, the dispatched call replaces the body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * AtomicReference lets register, unregister and get run from different threads without extra
     * locking.
     */
    private static final AtomicReference<EPassportSubAccRegisterHook> ePassportSubAccRegisterHook = new AtomicReference<>();
    private static final AtomicReference<EPassportSubAccModifyHook> ePassportSubAccModifyHook = new AtomicReference<>();

    /**
     * 注册 Hook
     *
     * @param ePassportSubAccRegisterHook hook
     */
    public static void registerEPassportSubAccRegisterHook(EPassportSubAccRegisterHook ePassportSubAccRegisterHook) {
        if (PatchProxy.isSupport(new Object[]{ePassportSubAccRegisterHook}, null, changeQuickRedirect, true, "d0956d2905171e7c6c33eb3aa51bcf95", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{ePassportSubAccRegisterHook}, null, changeQuickRedirect, true, "d0956d2905171e7c6c33eb3aa51bcf95");
            return;
        }
        // Replaces any earlier hook outright; passing null empties the slot just as unregister
        // does.
        EPassportSubAccPluginManager.ePassportSubAccRegisterHook.set(ePassportSubAccRegisterHook);
    }

    public static void unregisterEPassportSubAccRegisterHook() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "5c972ceb0dab35fa723dc437ee9057d3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "5c972ceb0dab35fa723dc437ee9057d3");
            return;
        }
        // After this, the next getter call installs a fresh default hook rather than returning
        // null.
        EPassportSubAccPluginManager.ePassportSubAccRegisterHook.set(null);
    }

    public static EPassportSubAccRegisterHook getEPassportSubAccRegisterHook() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "b387f057701d781cd63731cf50fe8b3d", 4611686018427387904L)) {
            return (EPassportSubAccRegisterHook) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "b387f057701d781cd63731cf50fe8b3d");
        }
        // Lazy default: compareAndSet only succeeds while the slot is still null. If two threads
        // race here, one default wins and both read that same instance below. A hook registered in
        // between is not overwritten.
        if (ePassportSubAccRegisterHook.get() == null) {
            ePassportSubAccRegisterHook.compareAndSet(null, new EPassportSubAccRegisterHook());
        }

        // Reads again instead of reusing the created object, so the caller gets whichever instance
        // actually won the compareAndSet.
        return ePassportSubAccRegisterHook.get();
    }

    /**
     * 注册hook
     *
     * @param ePassportSubAccModifyHook hook
     */
    public static void registerEPassportSubAccModifyHook(EPassportSubAccModifyHook ePassportSubAccModifyHook) {
        if (PatchProxy.isSupport(new Object[]{ePassportSubAccModifyHook}, null, changeQuickRedirect, true, "e1b20bc948b814235397d772cfea227e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{ePassportSubAccModifyHook}, null, changeQuickRedirect, true, "e1b20bc948b814235397d772cfea227e");
            return;
        }
        EPassportSubAccPluginManager.ePassportSubAccModifyHook.set(ePassportSubAccModifyHook);
    }

    public static void unregisterEPassportSubAccModifyHook() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "3f0c769c8f94096409eb581c8ebb7ccf", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "3f0c769c8f94096409eb581c8ebb7ccf");
            return;
        }
        // Emptying the slot means later getter calls fall back to a new default hook whose
        // callbacks all return false.
        EPassportSubAccPluginManager.ePassportSubAccModifyHook.set(null);
    }

    public static EPassportSubAccModifyHook getEPassportSubAccModifyHook() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "b4960d6b62b0e01a5fed13fe47d1dcf7", 4611686018427387904L)) {
            return (EPassportSubAccModifyHook) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "b4960d6b62b0e01a5fed13fe47d1dcf7");
        }
        // Same lazy compareAndSet default as for the register hook, so an unregistered slot still
        // yields a usable hook.
        if (ePassportSubAccModifyHook.get() == null) {
            ePassportSubAccModifyHook.compareAndSet(null, new EPassportSubAccModifyHook());
        }

        return ePassportSubAccModifyHook.get();
    }
}
