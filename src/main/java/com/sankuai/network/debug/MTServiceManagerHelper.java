/*
 * Pushes the debug domains held in a DomainConfig into a debug agent named
 * "dpplatform_mapidebugagent", unless an installed hotfix patch takes over the call first.
 */
package com.sankuai.network.debug;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.Keep;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.network.DomainConfig;

/**
 * Keeps the class from being stripped or renamed by code shrinking, so it can still be found by
 * name.
 */
@Keep
public class MTServiceManagerHelper {
    /**
     * Stays null until a patch assigns it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void onMockResigerSucceed(Uri buildUpon, DomainConfig domainConfig, Context context) {
        Object[] objArr = new Object[]{buildUpon, domainConfig, context};
        // Read once into a local so the check and the dispatch use the same value.
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // Hands the call to a hotfix patch when one is installed for this method
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "8efb98279efafea35d152c8e1b075b69", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "8efb98279efafea35d152c8e1b075b69");
            return;
        }
        // Each put stores one getter's value under the matching setter name, and commit applies
        // them together; domainConfig must be non-null, or the first getter throws before commit.
        new DebugAgentBuilder(context, "dpplatform_mapidebugagent").begin().put("setSwitchDomain", domainConfig.getSwitchDomain()).put("setMapiDomain", domainConfig.getMapiDomain()).put("setBookingDebugDomain", domainConfig.getBookingDebugDomain()).put("setTDebugDomain", domainConfig.getTDebugDomain()).put("setPayDebugDomain", domainConfig.getPayDebugDomain()).put("setMovieDebugDomain", domainConfig.getMovieDebugDomain()).put("setMembercardDebugDomain", domainConfig.getMembercardDebugDomain()).put("setTakeawayDebugDomain", domainConfig.getTakeawayDebugDomain()).put("setHuihuiDebugDomain", domainConfig.getHuihuiDebugDomain()).put("setBeautyDebugDomain", domainConfig.getBeautyDebugDomain()).put("setConfigDebugDomain", domainConfig.getConfigDebugDomain()).put("setMeituanDebugDomain", domainConfig.getMeituanDebugDomain()).commit();
    }
}
