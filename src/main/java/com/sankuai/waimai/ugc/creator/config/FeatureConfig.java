/*
 * Exposes a static boolean flag, false by default, through a read-only getter.
 */
package com.sankuai.waimai.ugc.creator.config;

import com.meituan.robust.ChangeQuickRedirect;

public class FeatureConfig {
    
    private static boolean enabled = false;
    
    public static ChangeQuickRedirect changeQuickRedirect;
    
    public static boolean getEnabled() {
        return enabled;
    }
    
}
