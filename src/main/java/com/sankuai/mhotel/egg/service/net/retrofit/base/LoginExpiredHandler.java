/*
 * Singleton status listener that turns a response status found in
 * UserLockedHandler.lockedErrorCodes into a locked-user error, passed to UserLockedHandler
 * together with the application instance; any other status is ignored.
 */
package com.sankuai.mhotel.egg.service.net.retrofit.base;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.MHotelApplication;
import com.sankuai.mhotel.egg.global.UserLockedHandler;
import com.sankuai.model.userlocked.UserLockedErrorException;

public final class LoginExpiredHandler implements ResponseConverter.StatusListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static LoginExpiredHandler instance;

    public static LoginExpiredHandler getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "a022a9d8b3fb954672f6a9d636b5c171", 4611686018427387904L)) {
            return (LoginExpiredHandler) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "a022a9d8b3fb954672f6a9d636b5c171");
        }
        if (instance == null) {
            // The second null check inside the lock stops a thread that waited here from replacing
            // the instance another thread just created.
            synchronized (LoginExpiredHandler.class) {
                if (instance == null) {
                    instance = new LoginExpiredHandler();
                }
            }
        }
        return instance;
    }

    @Override
    public void onStatus(int status) {
        if (PatchProxy.isSupport(new Object[]{new Integer(status)}, this, changeQuickRedirect, false, "1d4e2cce20839416fcd061b731298356", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(status)}, this, changeQuickRedirect, false, "1d4e2cce20839416fcd061b731298356");
        } else if (UserLockedHandler.lockedErrorCodes.contains(Integer.valueOf(status))) {
            // The error reported always uses code 101 and a fixed login-expired message, whatever
            // locked code arrived.
            UserLockedHandler.getInstance().handleError(MHotelApplication.getInstance(), new UserLockedErrorException(101, "登录已过期"));
        }
    }
}
