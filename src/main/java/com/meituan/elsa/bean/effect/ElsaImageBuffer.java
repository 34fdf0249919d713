/*
 * Carries one image frame as plain public fields: the pixel bytes plus frame id, format, size,
 * stride, orientation, channel count and mirror flag.
 */
package com.meituan.elsa.bean.effect;

import android.support.annotation.Keep;

import com.meituan.robust.ChangeQuickRedirect;

@Keep
public class ElsaImageBuffer {
    public static ChangeQuickRedirect changeQuickRedirect;

    public int frameId;
    public int format;
    public byte[] data;
    public int stride;
    public int height;
    public int width;
    public int orientation;
    public int channel;
    public boolean isMirror;
}
