/*
 * Numeric helpers over float vectors: a per-column mean of a list of rows, and the Euclidean
 * length of a vector.
 */
package com.sankuai.meituan.location.core.algorithm;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;

public class MathOperation {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Adds each entry already divided by m. For rows {2,4} and {4,8} with m=2 and n=2, the result
     * is {3,6}. With m=0 no division happens and n zeros come back. The list needs at least m
     * rows, each with at least n entries.
     */
    public static float[] mean(ArrayList<float[]> x, int m, int n) {
        Object[] objArr = {x, new Integer(m), new Integer(n)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "82903ce1a0fd0e69b9cb4caf9d7745ea", 4611686018427387904L)) {
            return (float[]) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "82903ce1a0fd0e69b9cb4caf9d7745ea");
        }
        float[] result = new float[n];
        for (int i = 0; i < m; i++) {
            for (int j = 0; j < n; j++) {
                result[j] = result[j] + (x.get(i)[j] / ((float) m));
            }
        }
        return result;
    }

    /**
     * Sums the squares of the first n entries and takes the root: {3,4} with n=2 gives
     * sqrt(25)=5.0, and n=0 gives 0.0. Each square is formed in float before being added to the
     * double total.
     */
    public static double norm(float[] x, int n) {
        Object[] objArr = {x, new Integer(n)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "44032f2b3b3e7836c85fe85a13a03a38", 4611686018427387904L)) {
            return ((Double) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "44032f2b3b3e7836c85fe85a13a03a38")).doubleValue();
        }
        double result = 0.0d;
        for (int i = 0; i < n; i++) {
            result += (double) (x[i] * x[i]);
        }
        return Math.sqrt(result);
    }
}
