package com.dianping.picassomodule.debug;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * 传输的 log 数据
 */

public class PicassoLogPayload {
    /**
     * Static, so Gson skips it; only the instance fields below become the JSON that is sent.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public int level; // 日志级别
    public String timestamp; // 时间戳
    public String source;
    public String tag; // 自定义 tag
    public String message; // 日志内容
    public String detail; // 其他信息
}
