/*
 * Connects TicketExceptionHandler to YodaResumeHandler. When a ticket arrives, it starts Yoda
 * verification on the stored handler, using the activity and exception captured when the callback
 * was built for that one error.
 */
package com.meituan.passport.handler.resume;

import android.support.v4.app.FragmentActivity;

import com.meituan.passport.exception.ApiException;
import com.meituan.passport.handler.exception.TicketExceptionHandler;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * @desc     yoda处理
 */
public final class YodaRetryCallback implements TicketExceptionHandler.TicketCallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final ApiException error;
    private final FragmentActivity activity;
    /**
     * Declared with a raw type, so it works with a handler of any result type.
     */
    private final YodaResumeHandler handler;

    public YodaRetryCallback(YodaResumeHandler handler, FragmentActivity activity, ApiException error) {
        this.handler = handler;
        this.activity = activity;
        this.error = error;
    }

    //收到票据后启动Yoda验证
    @Override
    public void onTicket(String ticket, String requestCode) {
        if (PatchProxy.isSupport(new Object[]{ticket, requestCode}, this, changeQuickRedirect, false, "786cf7d549c87c8c1f5e31dbe5b814f0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{ticket, requestCode}, this, changeQuickRedirect, false, "786cf7d549c87c8c1f5e31dbe5b814f0");
            return;
        }
        // The ticket is passed as the Yoda token. A null or empty ticket makes the handler
        // complete its stream without opening verification.
        handler.startYodaVerify(activity, error, ticket, requestCode);
    }

}
