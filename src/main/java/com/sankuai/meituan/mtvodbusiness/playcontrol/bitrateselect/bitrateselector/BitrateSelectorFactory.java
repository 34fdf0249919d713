/*
 * Hands out the bitrate-selection strategy. createSelector returns a new LossBitrateSelector on
 * each call unless a PatchProxy redirect supplies the result. Callers then pass a bitrate list and
 * a measured download speed to that selector's select.
 */
package com.sankuai.meituan.mtvodbusiness.playcontrol.bitrateselect.bitrateselector;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class BitrateSelectorFactory {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Picks one bitrate from a candidate list for a given speed. LossBitrateSelector returns -1
     * when no entry qualifies.
     */
    public interface BitrateSelector {
        /**
         * 从码率列表中选择一个码率
         *
         * @param speedKBps 下载速度
         */
        long select(List<Long> bitrates, long speedKBps);
    }

    public BitrateSelector createSelector() {
        Object[] params = new Object[0];
        ChangeQuickRedirect redirect = BitrateSelectorFactory.changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "47f376d94f2b822bd0dd1d5eb52d099b",
                4611686018427387904L)) {
            return (BitrateSelector) PatchProxy.accessDispatch(params, this, redirect, false,
                    "47f376d94f2b822bd0dd1d5eb52d099b");
        }
        return new LossBitrateSelector();
    }
}
