/*
 * Supplies the speed-averaging strategy. createCalculator returns a fresh AverageSpeedCalculator
 * on each call unless a PatchProxy redirect returns another result.
 */
package com.sankuai.meituan.mtvodbusiness.playcontrol.bitrateselect.downloadspeed;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class SpeedCalculatorFactory {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Turns a list of speed samples into one long. The averaging implementation returns -1 for a
     * null or empty list.
     */
    public interface SpeedCalculator {
        long calculate(List<Float> speeds);
    }

    public SpeedCalculator createCalculator() {
        Object[] params = new Object[0];
        ChangeQuickRedirect redirect = SpeedCalculatorFactory.changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "e56fb0c04c9f242b4512e3ebfa433bdf",
                4611686018427387904L)) {
            return (SpeedCalculator) PatchProxy.accessDispatch(params, this, redirect, false,
                    "e56fb0c04c9f242b4512e3ebfa433bdf");
        }
        return new AverageSpeedCalculator();
    }
}
