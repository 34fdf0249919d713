/*
 * Declares two members-free annotation types, DisplayMode and PlayState, with SOURCE retention, so
 * neither is kept in compiled classes.
 */
package com.sankuai.waimai.ugc.components.video;

import com.meituan.robust.ChangeQuickRedirect;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class VideoConstants {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Retention(RetentionPolicy.SOURCE)
    public @interface DisplayMode {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface PlayState {
    }

}
