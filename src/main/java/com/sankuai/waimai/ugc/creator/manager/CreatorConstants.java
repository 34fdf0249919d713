/*
 * Holds CreatorPage, a member-less marker annotation whose SOURCE retention drops it at compile
 * time, so it only tags source code.
 */
package com.sankuai.waimai.ugc.creator.manager;

import com.meituan.robust.ChangeQuickRedirect;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class CreatorConstants {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 页面标识
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface CreatorPage {
    }
}
