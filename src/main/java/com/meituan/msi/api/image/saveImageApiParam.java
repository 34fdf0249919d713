/*
 * Parameters for saving an image: filePath must be present per MsiParamChecker, and the optional
 * _mt block, a nested MtParam, carries only a sceneToken string.
 */
package com.meituan.msi.api.image;

import com.meituan.msi.annotations.MsiParamChecker;
import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;

@MsiSupport
public class saveImageApiParam {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 要保存的图片文件路径
     */
    @MsiParamChecker(required = true)
    public String filePath;

    @MsiSupport
    public static class MtParam {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String sceneToken;
    }

    public MtParam _mt;
}
