/*
 * Inherits every forwarding method unchanged, adding only a separate static changeQuickRedirect
 * field.
 */
package com.meituan.doraemon.debugpanel;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * 调试的Activity
 */

public class MCDebugActivity1 extends MCDebugActivity {
    public static ChangeQuickRedirect changeQuickRedirect;
}
