/*
 * Static pass-throughs to the MTPlayerEngineSelector singleton: one asks whether a player engine
 * and sub-type are ready, the other starts an engine check that reports through an EngineCallback.
 * Each method first lets a patch handle the call.
 */
package com.sankuai.meituan.mtlive.player.library;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mtlive.core.LiveContext;

public class PlayerEngineHelper {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static boolean isEngineReady2(int playerEngineType, int subPlayerType) {
        Object[] args = {new Integer(playerEngineType), new Integer(subPlayerType)};
        ChangeQuickRedirect redirect = PlayerEngineHelper.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "4c3a96030b348404b5835135856ceda3",
                4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(args, null, redirect, true,
                    "4c3a96030b348404b5835135856ceda3");
        }
        // Readiness is read from the selector on every call; nothing is cached here.
        return MTPlayerEngineSelector.getInstance().isEngineReady(playerEngineType, subPlayerType);
    }

    public static void checkEngine2(final int playerEngineType, final int subPlayerType, final LiveContext.EngineCallback onInit) {
        Object[] args = {new Integer(playerEngineType), new Integer(subPlayerType), onInit};
        ChangeQuickRedirect redirect = PlayerEngineHelper.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "5d917522096497ac7171c5cfa99ff98b",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, null, redirect, true, "5d917522096497ac7171c5cfa99ff98b");
            return;
        }
        // onInit is passed through unchanged; the selector decides whether and when it is invoked.
        MTPlayerEngineSelector.getInstance().checkEngine(playerEngineType, subPlayerType, onInit);
    }
}
