/*
 * Plain data holder for one debug log entry; every field is public and mutable, starting null or
 * zero.
 */
package com.dianping.picassomodule.debug;

import com.meituan.robust.ChangeQuickRedirect;

public class LogMessage {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String tag; // 标签
    public int    level;
    public String stack;
    public String message;
    public String extra;
    public String location;
}
