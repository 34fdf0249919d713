/*
 * Turns a locked-account error into a single sign-out and a message dialog. Callers get the shared
 * instance from getInstance, arm it with setArmed(true), then pass failures to handleError. A
 * matching error clears the stored account, logs out locally and opens ExceptionDialog with the
 * error's message. Both handleError and setArmed synchronize on the same lock object.
 */
package com.sankuai.mhotel.egg.global;

import android.content.Context;
import android.content.Intent;

import com.meituan.epassport.base.datastore.EPassportPersistUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.biz.mine.LogoutHelper;
import com.sankuai.model.userlocked.UserLockedErrorException;

import java.util.ArrayList;
import java.util.List;

public class UserLockedHandler {
    public static ChangeQuickRedirect changeQuickRedirect;
    // Status codes that sign the user out
    public final static List<Integer> lockedErrorCodes = new ArrayList<>();

    static {
        lockedErrorCodes.add(101);
        lockedErrorCodes.add(303);
        lockedErrorCodes.add(606);
        lockedErrorCodes.add(644);
    }

    /**
     * volatile lets the unsynchronized first null check in getInstance see a fully built instance
     * published by another thread.
     */
    private static volatile UserLockedHandler instance;
    private static final Object lock = new Object();
    /**
     * Set to false in the constructor, so handleError ignores every error until setArmed(true) is
     * called.
     */
    private boolean armed;

    public static UserLockedHandler getInstance() {
        // When PatchProxy reports support for this call, its result is returned and the lazy
        // creation below is skipped; the other methods use the same pattern.
        if (PatchProxy.isSupport(new Object[0], (Object)null, changeQuickRedirect, true, "cd09cf3eaf5399d9f18f51b71389864b", 4611686018427387904L)) {
            return (UserLockedHandler)PatchProxy.accessDispatch(new Object[0], (Object)null, changeQuickRedirect, true, "cd09cf3eaf5399d9f18f51b71389864b");
        } else {
            if (instance == null) {
                synchronized(UserLockedHandler.class) {
                    if (instance == null) {
                        instance = new UserLockedHandler();
                    }
                }
            }

            return instance;
        }
    }

    public UserLockedHandler() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2e0f4e7ed08e8fd3cdbf1a93fe14a23b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2e0f4e7ed08e8fd3cdbf1a93fe14a23b");
        } else {
            this.armed = false;
        }
    }

    public void handleError(Context context, Exception error) {
        if (PatchProxy.isSupport(new Object[]{context, error}, this, changeQuickRedirect, false, "f43071d65147a74c4cb63b1d97df8b4d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, error}, this, changeQuickRedirect, false, "f43071d65147a74c4cb63b1d97df8b4d");
        } else {
            synchronized(lock) {
                if (error instanceof UserLockedErrorException) {
                    UserLockedErrorException userLockedError = (UserLockedErrorException)error;
                    int code = userLockedError.getStatusCode();
                    String message = error.getMessage();
                    // Both a listed code and the armed flag are required; for example, code 303
                    // while disarmed, or any code missing from the list, leaves the session
                    // untouched.
                    if (lockedErrorCodes.contains(code) && this.armed) {
                        // Cleared first so that later locked errors, including ones from threads
                        // waiting on the lock, do nothing until the caller arms the handler again.
                        this.armed = false;

                        //清空passportToken
                        EPassportPersistUtil.clearAccount();

                        //退出用户登录状态
                        LogoutHelper.logoutAndClearLocal(context);

                        showLockedDialog(context, message);
                    }
                }

            }
        }
    }

    private void showLockedDialog(Context context, String message) {
        if (PatchProxy.isSupport(new Object[]{context, message}, this, changeQuickRedirect, false, "c8d294f7798620d1b5ad47965ddddf8e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, message}, this, changeQuickRedirect, false, "c8d294f7798620d1b5ad47965ddddf8e");
        } else {
            Intent intent = new Intent(context, ExceptionDialog.class);
            intent.putExtra("key_message", message);
            // The caller's Context may not be an Activity, and Android needs this flag to start an
            // Activity from such a context.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * Takes the same lock as handleError, so arming cannot happen partway through a sign-out.
     */
    public void setArmed(boolean armed) {
        synchronized(lock) {
            this.armed = armed;
        }
    }
}
