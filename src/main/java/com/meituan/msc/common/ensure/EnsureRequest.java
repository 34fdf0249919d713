/*
 * Bundles the inputs of a file-ensure request: a root, the paths to check, a cache flag, and
 * success and failure callbacks.
 */
package com.meituan.msc.common.ensure;

import com.meituan.msc.modules.manager.AnimationCallback;
import com.meituan.robust.ChangeQuickRedirect;

public class EnsureRequest {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String root;
    public String[] files;
    public boolean useCache = false;
    public AnimationCallback successCallback;
    public AnimationCallback failureCallback;

    public EnsureRequest() {
    }
}
