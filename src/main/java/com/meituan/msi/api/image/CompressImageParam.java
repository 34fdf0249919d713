/*
 * Request parameters for image compression: a required src, quality defaulting to 80, optional
 * target size and an _mt scale.
 */
package com.meituan.msi.api.image;

import com.meituan.msi.annotations.MsiParamChecker;
import com.meituan.msi.annotations.MsiSupport;

@MsiSupport
public class CompressImageParam {
    public MtParam _mt;

    @MsiParamChecker(required = true)
    public String src;

    public int quality = 80;

    /**
     * Boxed, so an omitted dimension stays null instead of 0.
     */
    public Integer compressedWidth;

    public Integer compressedHeight;

    @MsiSupport
    public static class MtParam {
        public int scale;
    }
}
