/*
 * Subclasses LifecycleBase without adding behaviour; it declares only the static patch-redirect
 * field.
 */
package com.sankuai.meituan.Lifecycle;

import com.meituan.robust.ChangeQuickRedirect;

public class ApplicationLifecycle extends LifecycleBase {
    public static ChangeQuickRedirect changeQuickRedirect;
}
