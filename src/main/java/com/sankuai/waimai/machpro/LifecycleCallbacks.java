/*
 * Lifecycle hooks for start, error and finish with empty defaults, each overridable on its own.
 */
package com.sankuai.waimai.machpro;

import com.meituan.robust.ChangeQuickRedirect;

public class LifecycleCallbacks {
    public static ChangeQuickRedirect changeQuickRedirect;

    public void onStart() {
    }

    public void onError(Throwable throwable)  {
    }

    public void onFinish() {
    }
}
