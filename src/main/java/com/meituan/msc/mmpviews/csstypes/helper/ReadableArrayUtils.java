/*
 * Static helpers that convert a bridge ReadableArray into a float array, an int array or a PointF,
 * returning null for a null input.
 */
package com.meituan.msc.mmpviews.csstypes.helper;

import android.graphics.PointF;

import com.meituan.msc.jse.bridge.ReadableArray;

public class ReadableArrayUtils {
    public static float[] toFloatArray(ReadableArray readableArray) {
        if (readableArray == null) {
            return null;
        }

        int size = readableArray.size();
        float[] array = new float[size];
        for (int i = 0; i < size; i ++) {
            // Each element is read as a double and narrowed to float, so precision beyond float is
            // lost.
            array[i] = (float)readableArray.getDouble(i);
        }
        return array;
    }

    public static int[] toIntArray(ReadableArray readableArray) {
        if (readableArray == null) {
            return null;
        }

        int size = readableArray.size();
        int[] array = new int[size];
        for (int i = 0; i < size; i ++) {
            array[i] = readableArray.getInt(i);
        }
        return array;
    }

    public static PointF toPointF(ReadableArray array) {
        if (array == null) {
            return null;
        }
        // Only indices 0 and 1 are read as x and y, so the array needs at least two numbers and
        // later entries are ignored.
        float x = (float)array.getDouble(0);
        float y = (float)array.getDouble(1);
        return new PointF(x, y);
    }
}
