/*
 * Static helpers that hand engine checks straight to the MTPlayerEngineSelector singleton, so
 * callers need no reference to the selector; each one first offers the call to a patch, which then
 * supplies the outcome instead.
 */
package com.sankuai.meituan.mtlive.player.library;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mtlive.core.ContextProvider2;

public class PlayerEngineUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Returns the selector's readiness answer for the two int arguments, or unboxes the patch's
     * Boolean when a patch runs instead.
     */
    public static boolean isEngineReady2(int i, int i2) {
        Object[] objArr = {new Integer(i), new Integer(i2)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // Hands the call to an installed hot-fix patch, if any.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "4c3a96030b348404b5835135856ceda3", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "4c3a96030b348404b5835135856ceda3")).booleanValue();
        }
        return MTPlayerEngineSelector.getInstance().isEngineReady(i, i2);
    }

    /**
     * Nothing is returned; any outcome reaches the caller through engineCallback, which is passed
     * on unchanged to the selector or the patch.
     */
    public static void checkEngine(int i, int i2, ContextProvider2.EngineCallback engineCallback) {
        Object[] objArr = {new Integer(i), new Integer(i2), engineCallback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // Hands the call to an installed hot-fix patch, if any.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "5d917522096497ac7171c5cfa99ff98b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "5d917522096497ac7171c5cfa99ff98b");
        } else {
             MTPlayerEngineSelector.getInstance().checkEngine(i, i2, engineCallback);
        }
    }
}
