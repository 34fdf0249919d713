// Stand-in for one code found by the mbar decoder (no build of the scanner is served): its box in image
// pixels, type, confidence and text.
package com.meituan.android.edfu.mbar.camera.decode;

public class MBarResult {
    public float x0;
    public float y0;
    public float x1;
    public float y1;
    public float type;
    public float confidence;
    public int isNative;
    public String result;
}
