package com.meituan.msi.api.font;

import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * 字体管理器
 */
public interface FontProvider {

    /**
     * 手动注册字体到typeface中
     *
     * @param family   字体的family
     */
    void registerTypeface(@NonNull String family, @NonNull Typeface face, @NonNull String fontPath);

    /**
     * 根据字体family获取Typeface对象
     *
     * @param family 字体的family
     */
    @NonNull Typeface getTypeface(@NonNull String family);

    /**
     * 从缓存中获取相应字体，如果缓存已经被清除，则不会自动创建
     */
    @Nullable
    Typeface getCachedTypeface(@NonNull String family);

    /**
     * 通过family和style获取加载的字体
     *
     * @param family 字体的family
     * @param style  样式,0-正常, 1-加粗, 2-斜体, 3-加粗斜体
     */
    @NonNull Typeface getTypefaceWithStyle(@NonNull String family, int style);
}
