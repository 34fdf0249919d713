package com.meituan.msi.api.font;

import com.meituan.msi.annotations.MsiSupport;

/**
 * loadFontFace 的入参
 */
@MsiSupport
public class FontFaceParams {
    public String family;
    public String source;
}
