/*
 * Holds one process-wide on/off flag for app mocking and hands it out through a lazily created
 * singleton. The plugin reads the flag on each intercepted request, and its debug switch writes
 * it. The proxying itself comes from the inherited base class.
 */
package com.sankuai.titans.debug.business.plugin.appmock;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.titans.debug.business.plugin.AbsProxyManager;

public class AppMockManager extends AbsProxyManager {

    public static ChangeQuickRedirect changeQuickRedirect;
    private boolean mEnable;

    private AppMockManager() {
        // If a patch is registered for this constructor, the patch runs instead and the
        // initialisation below is skipped.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "79923b4730465eca7353ff437dbdfbcb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "79923b4730465eca7353ff437dbdfbcb");
            return;
        }
        // Mocking starts off and stays off until a debug switch turns it on.
        mEnable = false;
    }

    /**
     * 是否开启AppMock
     */
    public boolean enable() {
        return mEnable;
    }

    public void setEnable(boolean enable) {
        mEnable = enable;
    }


    public static AppMockManager getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "f37bbcc18c92ba2855bb03794f7e0ca7", 4611686018427387904L)) {
            return (AppMockManager) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "f37bbcc18c92ba2855bb03794f7e0ca7");
        } else {
            // Reading the holder's field is what first loads the holder class, so the instance is
            // built on demand.
            return AppMockManager.SingletonHolder.INSTANCE;
        }
    }

    public static class SingletonHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * The JVM creates this instance once, on the first access to SingletonHolder, and class
         * initialisation makes that creation thread-safe without explicit locking.
         */
        private static final AppMockManager INSTANCE = new AppMockManager();
    }

}
