/*
 * Adapts RenderSpendTimeStatistic.updateMaxBatchId to the EnvFilter interface, so a frame-list
 * traversal can record the highest qualifying frame index. The record goes into an AtomicInteger
 * that the caller creates and reads after the traversal. The holder is shared rather than copied,
 * so every test call writes into the caller's counter.
 */
package com.meituan.msc.performance;

import com.meituan.msc.common.support.java.util.function.EnvFilter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.concurrent.atomic.AtomicInteger;

public final class MaxBatchIdPredicate implements EnvFilter {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final AtomicInteger maxBatchId;

    public MaxBatchIdPredicate(AtomicInteger maxBatchId) {
        this.maxBatchId = maxBatchId;
    }

    public static EnvFilter create(AtomicInteger maxBatchId) {
        if (PatchProxy.isSupport(new Object[]{maxBatchId}, null, changeQuickRedirect, true, "d376080ce13b01f26f180180fbf2d197", 4611686018427387904L)) {
            return (EnvFilter) PatchProxy.accessDispatch(new Object[]{maxBatchId}, null, changeQuickRedirect, true, "d376080ce13b01f26f180180fbf2d197");
        }
        return new MaxBatchIdPredicate(maxBatchId);
    }


    @Override
    public boolean test(Object statFrame) {
        if (PatchProxy.isSupport(new Object[]{statFrame}, this, changeQuickRedirect, false, "4fa3dffd4bb459c935168677b3d4ea4a", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{statFrame}, this, changeQuickRedirect, false, "4fa3dffd4bb459c935168677b3d4ea4a")).booleanValue();
        }
        // The cast requires each traversed element to be a StatFrame, and updateMaxBatchId returns
        // false for every frame.
        return RenderSpendTimeStatistic.updateMaxBatchId(maxBatchId, (StatFrame) statFrame);
    }
}
