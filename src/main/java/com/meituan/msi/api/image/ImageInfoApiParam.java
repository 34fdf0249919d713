/*
 * Holds the input of an image-info request: a required local source path plus an optional _mt
 * block of BaseMtParam extras.
 */
package com.meituan.msi.api.image;

import com.meituan.msi.BaseMtParam;
import com.meituan.msi.annotations.MsiParamChecker;
import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;

@MsiSupport
public class ImageInfoApiParam {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 图片的本地路径。
     */
    @MsiParamChecker(required = true)
    public String src;

    /**
     * 自有或部分定制参数
     */
    public BaseMtParam _mt;
}
