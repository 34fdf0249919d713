/*
 * Plain holder for a login flag, a set-user-info channel and a scene type, with a toString that
 * prints all three unless a loaded patch returns its own string.
 */
package com.meituan.passport.pojo;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class H5Result {
    public static ChangeQuickRedirect changeQuickRedirect;
    public boolean isLogin;
    public String setUserInfoChannel;
    public String sceneType;

    @Override
    public String toString() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c9395358125b2283441faf17894da2f1", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c9395358125b2283441faf17894da2f1");
        }
        // Only the two strings are wrapped in single quotes, so a null one prints as 'null' while
        // isLogin prints bare.
        return "H5Result{" +
                "isLogin=" + isLogin +
                ", setUserInfoChannel='" + setUserInfoChannel + '\'' +
                ", sceneType='" + sceneType + '\'' +
                '}';
    }
}
