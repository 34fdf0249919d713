/*
 * Holds one error message, errMsg, as a public field marked MsiSupport.
 */
package com.meituan.msi.api.record;

import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;

@MsiSupport
public class OnErrorEvent {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String errMsg;
}
