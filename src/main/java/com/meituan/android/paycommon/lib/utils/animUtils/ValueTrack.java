/*
 * Maps an elapsed time in milliseconds to a value by piecewise interpolation between keyframes.
 * Keys are parallel to either the float values or the int values. The float lookup interpolates
 * linearly, and the int lookup hands the neighbouring values to PathAnimUtils.blendColor. Times
 * before the first key or past the last key clamp to the end values.
 */
package com.meituan.android.paycommon.lib.utils.animUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ValueTrack {
    public static ChangeQuickRedirect changeQuickRedirect;

    private float[] floatValues;

    private int[] intValues;

    /**
     * Keyframe times in the same relative milliseconds as the elapsed time passed to the
     * interpolate methods.
     */
    private int[] keys;

    public float[] getFloatValues() {
        return floatValues;
    }

    public ValueTrack setFloatValues(float... values) {
        // The varargs array is kept by reference, so later changes made by the caller to a passed
        // array show up in interpolation.
        floatValues = values;
        return this;
    }

    public int[] getIntValues() {
        return intValues;
    }

    public ValueTrack setIntValues(int... values) {
        intValues = values;
        return this;
    }

    public int[] getKeys() {
        return keys;
    }

    public ValueTrack setKeys(int... keys) {
        this.keys = keys;
        return this;
    }

    public float interpolateFloat(int elapsedTime) {
        if (PatchProxy.isSupport(new Object[]{elapsedTime}, this, changeQuickRedirect, false, "2a8173e123e6f5e87506dbd55e929e52", 4611686018427387904L)) {
            return (float) PatchProxy.accessDispatch(new Object[]{elapsedTime}, this, changeQuickRedirect, false, "2a8173e123e6f5e87506dbd55e929e52");
        }
        final int[] keys = getKeys();
        final float[] values = getFloatValues();
        if (keys != null && values != null && keys.length != 0 && values.length != 0) {
            // 寻找大于等于这个 elapsedTime 的key
            int maxKeyIndex = 0;
            // Finds the first key that is greater than or equal to elapsedTime; if none exists,
            // maxKeyIndex ends at keys.length.
            while (maxKeyIndex < keys.length) {
                if (keys[maxKeyIndex] >= elapsedTime) {
                    break;
                }
                maxKeyIndex++;
            }

            // With keys {0,100,300} and values {0,1,0.5}, elapsed -10 stops at index 0 and returns
            // 0, while elapsed 500 reaches index 3 and returns the last value 0.5.
            if (maxKeyIndex == 0) {
                return values[0];
            } else if (maxKeyIndex >= values.length) {
                return values[values.length - 1];
            } else {
                // 求百分比
                float span = keys[maxKeyIndex] - keys[maxKeyIndex - 1];
                int delta = elapsedTime - keys[maxKeyIndex - 1];
                // The int delta is divided by the float span, so this is float division. For
                // elapsed 200 it gives 100 / 200 = 0.5, and the result is 1 + (0.5 - 1) * 0.5 =
                // 0.75.
                float percent = delta / span;
                // 求插值
                float maxValue = values[maxKeyIndex];
                float minValue = values[maxKeyIndex - 1];
                return minValue + (maxValue - minValue) * percent;
            }
        }
        // Missing or empty keys or values yield 0.
        return 0;
    }

    public int interpolateInt(int elapsedTime) {
        if (PatchProxy.isSupport(new Object[]{elapsedTime}, this, changeQuickRedirect, false, "0e5cd773997883e7cebd0037d4b91fd5", 4611686018427387904L)) {
            return (int) PatchProxy.accessDispatch(new Object[]{elapsedTime}, this, changeQuickRedirect, false, "0e5cd773997883e7cebd0037d4b91fd5");
        }
        final int[] keys = getKeys();
        final int[] values = getIntValues();

        // Uses the same key search and clamping as interpolateFloat, but reads the int values.
        if (keys != null && values != null && keys.length != 0 && values.length != 0) {
            // 寻找大于等于这个 elapsedTime 的key
            int maxKeyIndex = 0;
            while (maxKeyIndex < keys.length) {
                if (keys[maxKeyIndex] >= elapsedTime) {
                    break;
                }
                maxKeyIndex++;
            }

            if (maxKeyIndex == 0) {
                return values[0];
            } else if (maxKeyIndex >= values.length) {
                return values[values.length - 1];
            } else {
                // 求百分比
                float span = keys[maxKeyIndex] - keys[maxKeyIndex - 1];
                int delta = elapsedTime - keys[maxKeyIndex - 1];
                float percent = delta / span;
                // 求插值
                return PathAnimUtils.blendColor(values[maxKeyIndex - 1], values[maxKeyIndex], percent);
            }
        }
        // Missing or empty keys or int values yield 0.
        return 0;
    }

}
