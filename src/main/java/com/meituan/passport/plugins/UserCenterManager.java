/*
 * Lazily created singleton that holds a UserCenterCallback and hands it out through getCallback,
 * which may return null.
 */
package com.meituan.passport.plugins;

import com.meituan.passport.api.UserCenterCallback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class UserCenterManager {
    /**
     * volatile is needed for double-checked locking, so no thread sees the reference before the
     * constructor's writes.
     */
    private static volatile UserCenterManager instance;
    public static ChangeQuickRedirect changeQuickRedirect;
    private UserCenterCallback callback;

    public static UserCenterManager getInstance() {
        // Robust hotfix hook: a loaded patch may replace this method's result
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "a6703df2e3d02cd245d31390bb8cc902", 4611686018427387904L)) {
            return (UserCenterManager) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "a6703df2e3d02cd245d31390bb8cc902");
        }
        // The outer check skips the lock once the instance exists, and the inner check stops two
        // racing threads from each creating one.
        if (instance == null) {
            synchronized (UserCenterManager.class) {
                if (instance == null) {
                    instance = new UserCenterManager();
                }
            }
        }
        return instance;
    }

    public UserCenterCallback getCallback() {
        return callback;
    }
}
