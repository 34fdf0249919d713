/*
 * Carries the result of an image pick: a list of local temporary file paths and a list of
 * TempImageFile entries, each element type-checked by MsiParamChecker.
 */
package com.meituan.msi.api.image;

import com.meituan.msi.annotations.MsiParamChecker;
import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

@MsiSupport
public class ChooseImageResponse {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 所选图片的本地临时文件路径列表
     */
    @MsiParamChecker(genericClass = String.class)
    public List<String> tempFilePaths;

    @MsiParamChecker(genericClass = TempImageFile.class)
    public List<TempImageFile> tempFiles;
}
