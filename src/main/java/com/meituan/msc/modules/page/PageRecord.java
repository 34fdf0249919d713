/*
 * Holds a page's route with its start and end timestamps as public fields.
 */
package com.meituan.msc.modules.page;

import com.meituan.robust.ChangeQuickRedirect;

public class PageRecord {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String route;
    public long startTime;
    public long endTime;
}
