/*
 * Request parameters for scrolling a page: a target offset and a duration that defaults to 300.
 */
package com.meituan.msc.modules.api.msi.api.ui;

import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;

@MsiSupport
public class PageScrollParam {
    public static ChangeQuickRedirect changeQuickRedirect;
    public int scrollTop;
    public int duration = 300;
}
