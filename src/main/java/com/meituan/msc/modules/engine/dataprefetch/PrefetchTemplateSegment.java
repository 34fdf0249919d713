/*
 * Parse state for one template in PrefetchTemplateParser.resolveValue: optional is set by a
 * trailing ?, and defaultValue stays null unless a ?? clause is present.
 */
package com.meituan.msc.modules.engine.dataprefetch;

import com.meituan.robust.ChangeQuickRedirect;

public class PrefetchTemplateSegment {
    public static ChangeQuickRedirect changeQuickRedirect;
    public boolean optional = false;
    public String defaultValue = null;
}
