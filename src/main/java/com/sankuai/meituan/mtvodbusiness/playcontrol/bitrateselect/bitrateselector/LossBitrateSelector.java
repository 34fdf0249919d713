/*
 * Picks a bitrate by scaling the measured download speed by a configured loss factor and returning
 * the first list entry below that scaled speed. It returns -1 when the input is unusable, the
 * factor is out of range, or no entry qualifies.
 */
package com.sankuai.meituan.mtvodbusiness.playcontrol.bitrateselect.bitrateselector;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mtvodbusiness.playcontrol.PlayControlConfig;
import com.sankuai.meituan.mtvodbusiness.utils.LogUtils2;

import java.util.List;

public class LossBitrateSelector implements BitrateSelectorFactory.BitrateSelector {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public long select(final List<Long> bitrates, final long historySpeed) {
        Object[] params = {bitrates, new Long(historySpeed)};
        ChangeQuickRedirect redirect = LossBitrateSelector.changeQuickRedirect;
        // When PatchProxy reports a redirect for this method, the dispatched result is returned
        // and the body below is skipped.
        if (PatchProxy.isSupport(params, this, redirect, false, "f6c0ab54721266c689322265c8615856",
                4611686018427387904L)) {
            return (Long) PatchProxy.accessDispatch(params, this, redirect, false,
                    "f6c0ab54721266c689322265c8615856");
        }
        // A null or empty list, or a negative speed, gives -1. A speed of zero is accepted, but
        // then no non-negative bitrate can qualify.
        if (bitrates != null && !bitrates.isEmpty() && historySpeed >= 0L) {
            final float loss = PlayControlConfig.getInstance().getSpeedLossThreshold();
            // The factor must lie in (0, 1]; for example, 0.0 or 1.5 returns -1 without scanning.
            if (loss <= 0.0f || loss > 1.0f) {
                return -1L;
            }
            LogUtils2.log("LossBitrateSelector", "loss: " + loss + " historySpeed: " + historySpeed);
            // Picks the first bitrate in list order that is below the speed scaled by the loss factor
            final long regulatedHistorySpeed = (long) (loss * historySpeed);
            for (final Long bitrate : bitrates) {
                if (bitrate < regulatedHistorySpeed) {
                    LogUtils2.log("LossBitrateSelector", "loss: " + loss + " hs: " + historySpeed + " hitbitrate: " + bitrate);
                    return bitrate;
                }
            }
            return -1L;
        }
        return -1L;
    }
}
