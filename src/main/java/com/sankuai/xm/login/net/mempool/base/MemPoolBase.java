/*
 * Declares an empty abstract base, generic over PanelItemState subtypes, holding one static field.
 */
package com.sankuai.xm.login.net.mempool.base;

import com.meituan.robust.ChangeQuickRedirect;

public abstract class MemPoolBase<T extends PanelItemState> {

    public static ChangeQuickRedirect changeQuickRedirect;
}
