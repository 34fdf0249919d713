/*
 * Declares two parameter annotations, VodStatus and RenderModel, with no members and no list of
 * allowed values.
 */
package com.sankuai.meituan.mtvodbusiness;

import com.meituan.robust.ChangeQuickRedirect;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

public class MTVodBusinessConstants {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Source retention means these annotations are dropped at compile time, so nothing can read
     * them at run time.
     */
    @Retention(RetentionPolicy.SOURCE)
    @Target({ElementType.PARAMETER})
    public @interface VodStatus {

    }

    @Retention(RetentionPolicy.SOURCE)
    @Target({ElementType.PARAMETER})
    public @interface RenderModel {

    }
}
