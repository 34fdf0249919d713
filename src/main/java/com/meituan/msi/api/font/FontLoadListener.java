package com.meituan.msi.api.font;

/**
 * 字体加载监听器
 */
public interface FontLoadListener {
    /**
     * 字体注册完成
     */
    void onFontRegistered(FontInfo font);
}
