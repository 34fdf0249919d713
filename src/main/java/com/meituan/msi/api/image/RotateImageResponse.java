/*
 * Response holding one string, tempFilePath, which its only constructor sets from the given path.
 */
package com.meituan.msi.api.image;

import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;

@MsiSupport
public class RotateImageResponse {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 相对路径
     */
    public String  tempFilePath;

    public RotateImageResponse(String path) {
        this.tempFilePath = path;
    }
}
