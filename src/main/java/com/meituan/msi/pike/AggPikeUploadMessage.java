/*
 * Request body for AggPike.sendMessage: a PikeUploadMessage plus a priority that starts at 1 for
 * each new instance.
 */
package com.meituan.msi.pike;

import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;

@MsiSupport
public class AggPikeUploadMessage extends PikeUploadMessage {
    public static final int DEFAULT_PRIORITY = 1;
    public static ChangeQuickRedirect changeQuickRedirect;
    public int priority = 1;
}
