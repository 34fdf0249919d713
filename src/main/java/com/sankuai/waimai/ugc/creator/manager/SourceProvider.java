/*
 * Supplies a type and a nullable name that PickerConfig copies into its extras.
 */
package com.sankuai.waimai.ugc.creator.manager;

import android.support.annotation.Nullable;

/**
 * 提供外部定制的来源信息
 */
public interface SourceProvider {

    int getSourceType();

    @Nullable
    String getSourceName();
}
