/*
 * Abstract base that declares SendMessageCallback, through which a send reports its PikeMessage
 * either as a success or as a failure with an int error code.
 */
package com.meituan.android.pike;

import android.support.annotation.Keep;

import com.meituan.android.pike.message.PikeMessage;
import com.meituan.robust.ChangeQuickRedirect;

public abstract class PikeClient {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Keep
    public interface SendMessageCallback {

        void onSuccess(PikeMessage message);

        void onFailure(PikeMessage message, int error);
    }
}
