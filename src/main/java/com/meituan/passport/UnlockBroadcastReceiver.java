/*
 * Receives account broadcasts and routes them to the unlock listener that EventBus holds for this
 * receiver. The SetUserInfo and UnlockFail actions go to the matching listener callback, while
 * SecondVerify is delivered only when the listener is also an UnlockResultListener. Other actions
 * are dropped, as are broadcasts with a missing context, intent or action, or with no listener
 * found.
 */
package com.meituan.passport;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.meituan.passport.unlock.UnlockResultListener;
import com.meituan.passport.utils.LogUtils2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class UnlockBroadcastReceiver extends BroadcastReceiver {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onReceive(Context context, Intent intent) {
        Object[] args = {context, intent};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "655a5b7606b952548ca9aec580b0873c",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "655a5b7606b952548ca9aec580b0873c");
            return;
        }
        // Logged before any checks, so it appears even for broadcasts that are then ignored.
        LogUtils2.log("UnlockBroadcastReceiver.onReceive", "receive unlock success action", "");

        if (context == null || intent == null || intent.getAction() == null) {
            return;
        }

        String action = intent.getAction();

        // The listener is looked up by this receiver instance, so a receiver with nothing
        // registered in EventBus gets null and returns.
        EventBus.UnlockEventListener listener = EventBus.getInstance().getUnlockListener(this);

        if (listener == null) {
            return;
        }

        if ("KNB.Channel.Account.SetUserInfo".equals(action)) {
            /**
             * 设置用户信息
             */
            listener.onSetUserInfo(intent);
        } else if ("KNB.Channel.Account.SecondVerify".equals(action)) {
            /**
             * 关于二次密码校验
             */
            if (listener instanceof UnlockResultListener) {
                ((UnlockResultListener) listener).onUnlockIntent(intent);
            }
        } else if ("KNB.Channel.Account.UnlockFail".equals(action)) {
            /**
             * 解锁失败
             */
            listener.onUnlockFail(intent);
        }
    }
}
