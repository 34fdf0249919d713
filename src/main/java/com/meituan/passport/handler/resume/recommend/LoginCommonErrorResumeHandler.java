/*
 * Maps recommend-login failures to user-facing actions and then passes the error on. The
 * constructor captures the recommended user's id if recommend mode is on at that moment, so an
 * invalid or expired recommendation can later delete that stored user. handleError acts only in
 * recommend mode: outside it the error passes through untouched, and inside it each known code
 * triggers an account-error handler, a retry prompt, a message or a jump before the same exception
 * is returned as an error stream.
 */
package com.meituan.passport.handler.resume.recommend;

import android.support.v4.app.FragmentActivity;

import com.meituan.passport.ErrorCodes;
import com.meituan.passport.RecommendHelper;
import com.meituan.passport.RecommendUserManager;
import com.meituan.passport.exception.ApiException;
import com.meituan.passport.handler.resume.BaseApiHandler;
import com.meituan.passport.handler.resume.ResumeRetry;
import com.meituan.passport.utils.LogUtils2;
import com.meituan.passport.utils.LoginMonitor;
import com.meituan.passport.utils.LoginUtils;
import com.meituan.passport.utils.Utils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.Observable;
import rx.subjects.PublishSubject;

public class LoginCommonErrorResumeHandler<T> extends BaseApiHandler<T> {
    public static ChangeQuickRedirect changeQuickRedirect;
    private PublishSubject<T> subject;
    /**
     * Stays 0 unless recommend mode was on when the handler was built; a later change of mode does
     * not update it.
     */
    private long userId;

    public LoginCommonErrorResumeHandler(FragmentActivity activity) {
        super(activity);
        if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, false, "");
            return;
        }
        subject = PublishSubject.create();
        if (RecommendHelper.getInstance().isRecommendMode()) {
            this.userId = RecommendHelper.getInstance().getRecommendBean().userId;
        }
    }

    @Override
    public Observable<T> handleError(final ApiException exception, final FragmentActivity activity) {
        if (PatchProxy.isSupport(new Object[]{exception, activity}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            return (Observable<T>) PatchProxy.accessDispatch(new Object[]{exception, activity}, this, changeQuickRedirect, false, "");
        }
        LogUtils2.log("LoginCommonErrorResumeHandler.errorResume", "exception = " + (exception != null ? exception.toString() : ""), "isMainThread = " + Utils.isMainThread());
        if (!RecommendHelper.getInstance().isRecommendMode()) {
            //处理原逻辑
            return Observable.error(exception);
        }
        // A null exception is replaced by a new ApiException with code -999, so subscribers always
        // receive a non-null error.
        if (exception == null) {
            return Observable.error(new ApiException("-999", -999, "-999"));
        }
        if (exception.code == ErrorCodes.ACCOUNT_ERROR) {
            LoginUtils.handleAccountError(activity, exception);
        } else if (exception.code == ErrorCodes.RETRY_REQUIRED || exception.code == ErrorCodes.RETRY_LIMIT) {
            // The retry prompt is posted to the main thread, since handleError may be called from
            // another thread; the runnable captures the exception's code and message.
            Utils.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "");
                        return;
                    }
                    ResumeRetry.retry(activity, exception.code, exception.getMessage(), 1);
                }
            });
        } else if (exception.code == ErrorCodes.RECOMMEND_USER_INVALID || exception.code == ErrorCodes.RECOMMEND_USER_EXPIRED) {
            // An invalid or expired recommendation shows a server error and deletes the stored
            // user with the id captured at construction.
            RecommendHelper.getInstance().showServerErrorMessage(activity);
            RecommendUserManager.getInstance().deleteRecommendUser(userId);
        } else if (exception.code == 101000) {
            // This code gets an extra message attached to the exception before the general server
            // error is shown, so subscribers receive the tagged exception.
            exception.setExtraMessage("recommend.system.error");
            RecommendHelper.getInstance().showServerErrorMessage(activity);
        } else if (exception.code == ErrorCodes.RECOMMEND_LOGIN_REJECTED) {
            RecommendHelper.getInstance().showMessageAndJump(activity, exception.getMessage());
        } else if (exception.code == ErrorCodes.RECOMMEND_LOGIN_DOWNGRADE) {
            // A downgrade also reports a failed recommend login; both this branch and the rejected
            // branch show the server's message and jump.
            LoginMonitor.getInstance().reportRecommendLoginFailed(activity);
            RecommendHelper.getInstance().showMessageAndJump(activity, exception.getMessage());
        }
        // Every handled code and every unmatched code ends here with the original exception as an
        // error stream.
        return Observable.error(exception);
    }
}
