/*
 * Reduces a list of speed samples to one value by averaging them as floats and truncating to a
 * long. A null or empty list gives -1.
 */
package com.sankuai.meituan.mtvodbusiness.playcontrol.bitrateselect.downloadspeed;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class AverageSpeedCalculator implements SpeedCalculatorFactory.SpeedCalculator {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public long calculate(final List<Float> speeds) {
        Object[] params = {speeds};
        ChangeQuickRedirect redirect = AverageSpeedCalculator.changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "e6281cd8daccac70e63770df65f20516",
                4611686018427387904L)) {
            return (Long) PatchProxy.accessDispatch(params, this, redirect, false,
                    "e6281cd8daccac70e63770df65f20516");
        }
        if (speeds != null && !speeds.isEmpty()) {
            float sum = 0.0f;
            for (final Float speed : speeds) {
                // Unboxing throws NullPointerException if the list holds a null element.
                sum += (float)speed;
            }
            // The division truncates toward zero. Samples 1.5, 2.0 and 2.0 sum to 5.5, the mean is
            // about 1.83, and the result is 1.
            return (long) (sum / speeds.size());
        }
        return -1L;
    }
}
