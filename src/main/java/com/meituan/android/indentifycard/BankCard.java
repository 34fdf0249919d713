/*
 * Java side of a native card-recognition library. Loading the class loads the BankCard native
 * library, and every method except the constructor is native. The native methods take image
 * dimensions with an int pixel array and fill output arrays that the caller supplies.
 */
package com.meituan.android.indentifycard;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BankCard {
    static {
        System.loadLibrary("BankCard");
    }
    public BankCard() {
        // If a Robust patch is installed for this constructor, the patched code runs instead and
        // the field setup below is skipped.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0b8bab089890905872974a5243e01910", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0b8bab089890905872974a5243e01910");
            return;
        }
        // Nothing in this class sets ready to true, so callers keep it up to date.
        ready = false;
    }

    public boolean ready;
    public static ChangeQuickRedirect changeQuickRedirect;
    public native boolean CreateInstance(String configName);
    public native boolean CreateInstanceDate(String configName);
    public native boolean BlurDetect(int width,int height,int[]rgba,int blur_thres);
    /**
     * The name and number_pos arrays must be allocated by the caller before the call.
     */
    public native int RecognizeCard(int width,int height,int[]rgba,char[]name,int[]number_pos);
    public native int RecognizeCardDate(int width,int height,int[]rgba,byte[][]date_info,int[]valid);
    public native void ReleaseDate();
    public native void Release();
}
