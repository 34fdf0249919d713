package com.meituan.msi.api.font;

import com.meituan.msi.annotations.MsiSupport;

/**
 * loadFontFace 的返回
 */
@MsiSupport
public class FontFaceResponse {
    public String status;
}
