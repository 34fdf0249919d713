/*
 * Holds state and a fixed-size pixel buffer for native card rectification and gradient routines.
 * Loading the class loads the RectifyCard native library. The public flags and sizes are plain
 * fields for callers and native code to read and set.
 */
package com.meituan.android.indentifycard;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class RectifyCard {
    public static ChangeQuickRedirect changeQuickRedirect;
    public boolean grayed;
    public boolean binarized;
    public boolean edgeFound;
    public boolean corrected;
    public int width;
    public int height;
    public int angle;
    public int[] pixels;

    static {
        System.loadLibrary("RectifyCard");
    }

    public RectifyCard() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f924fe1a7bb1b0592573ae032db58435", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f924fe1a7bb1b0592573ae032db58435");
            return;
        }
        grayed = false;
        binarized = false;
        edgeFound = false;
        corrected = false;
        // The defaults are 600 by 375, so pixels holds 225000 ints; changing width or height later
        // does not resize the array.
        width = 600;
        height = 375;
        pixels = new int[width * height];
    }

    /**
     * This is an ordinary native method, not a constructor, because it declares a boolean return
     * type.
     */
    public native boolean RectifyCard(int width,int height,byte[]rgba,boolean portrait);
    public native int CalGrad(int width,int height,int[] grad);
    public native int CalGradYUV(int width,int height,byte[]yuv);
}
