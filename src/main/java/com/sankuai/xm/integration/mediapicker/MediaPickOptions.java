/*
 * Holds public, mutable settings for a media pick, each with a field default; nothing here
 * validates them, so callers must keep values such as minCount and maxCount consistent.
 */
package com.sankuai.xm.integration.mediapicker;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * 用户需要设定的参数
 */
public class MediaPickOptions {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 最大文件数量限制
     * 默认无限制
     */
    public int maxCount = 0;

    /**
     * 自定义标题
     * 默认不指定
     */
    public CharSequence title = null;

    /**
     * 普通图片最大支持尺寸
     * 默认无限制
     */
    public long maxNormalImageSize = 0;

    /**
     * 支持的媒体类型
     * 默认不指定
     */
    public String[] supportMediaTypes = null;

    /**
     * 最小文件数量限制
     */
    public int minCount = 1;

    /**
     * Defaults to 1, and no range is enforced here.
     */
    public int spanCount = 1;
    public boolean originImage = false;
}
