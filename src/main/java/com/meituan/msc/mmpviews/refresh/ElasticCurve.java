/*
 * Maps a pull distance to a damped offset and back: curveOut halves the input up to a threshold
 * and then levels off toward a limit, and curveIn undoes that mapping. Both read the shared start
 * and range, with range kept relative to start.
 */
package com.meituan.msc.mmpviews.refresh;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ElasticCurve {

    public static ChangeQuickRedirect changeQuickRedirect;
    private float start;
    private float range;

    public ElasticCurve(float start, float range) {
        if (PatchProxy.isSupport(new Object[]{new Float(start), new Float(range)}, this, changeQuickRedirect, false, "f50f2b3630d6cb233530f7df8ba1895d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Float(start), new Float(range)}, this, changeQuickRedirect, false, "f50f2b3630d6cb233530f7df8ba1895d");
            return;
        }

        this.start = start;
        // range holds end minus start. setRange subtracts the current start, so call setStart
        // before setRange when changing both.
        this.range = range - start;
    }

    public void setStart(float start) {
        this.start = start;
    }

    public void setRange(float range) {

        if (PatchProxy.isSupport(new Object[]{new Float(range)}, this, changeQuickRedirect, false, "08f9e56cc51d8a76604ba10d2eb04c01", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Float(range)}, this, changeQuickRedirect, false, "08f9e56cc51d8a76604ba10d2eb04c01");
            return;
        }

        this.range = range - start;
    }

    public float curveOut(float num) {

        if (PatchProxy.isSupport(new Object[]{new Float(num)}, this, changeQuickRedirect, false, "97b76aa791c409686af2fbb93bb12bba", 4611686018427387904L)) {
            return (float) PatchProxy.accessDispatch(new Object[]{new Float(num)}, this, changeQuickRedirect, false, "97b76aa791c409686af2fbb93bb12bba");
        }

        float multi = -num;
        // Example with start 10 and end 30 (range 20): -20 gives -10, and -40 gives -10 - 20 +
        // 400/40 = -20. Both pieces meet at -start when num is -2·start, and large pulls approach
        // -30.
        return (multi) <= start / 0.5f || num == 0 ?
                0.5f * num :
                -start - range + range * start / 0.5f / (multi);
    }

    public float curveIn(float num) {

        if (PatchProxy.isSupport(new Object[]{new Float(num)}, this, changeQuickRedirect, false, "7267a64db444ae2670ab864f817606a1", 4611686018427387904L)) {
            return (float) PatchProxy.accessDispatch(new Object[]{new Float(num)}, this, changeQuickRedirect, false, "7267a64db444ae2670ab864f817606a1");
        }

        // With the same numbers, -20 gives -400/10 = -40 and -10 gives -20, undoing curveOut. The
        // equality test takes the linear branch exactly where the divisor would be zero.
        return (-num) <= start || num == -start - range ?
                num / 0.5f :
                -(range * start / 0.5f) / (num + start + range);
    }
}
