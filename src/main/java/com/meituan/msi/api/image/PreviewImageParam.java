/*
 * Describes an image preview request: the required urls list is checked per element as String,
 * current may name the image shown first, and showmenu starts true, so the menu appears unless
 * turned off.
 */
package com.meituan.msi.api.image;

import com.meituan.msi.annotations.MsiParamChecker;
import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.ArrayList;

@MsiSupport
public class PreviewImageParam {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 当前预览的图片
     */
    public String current;

    /**
     * 预览的图片链接列表
     */
    @MsiParamChecker(genericClass = String.class, required = true)
    public ArrayList<String> urls;

    /**
     * 是否展示菜单，默认展示
     */
    public boolean showmenu = true;

    public MtParam _mt;

    @MsiSupport
    public static class MtParam {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String sceneToken;
    }
}
