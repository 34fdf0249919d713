package com.dianping.parrot.parrotlib.callback;

import com.dianping.models.ImMessageTipDo;

/**
 * Reports the progress and outcome of one sent message: sending before the transport runs, then
 * sendComplete with the server content, or one of the refusal/error calls.
 */
public interface MessageCallback {
    public void sending();

    public void sendComplete(String message);

    public void sendError(String error);

    public void sendTimeout(String tip);

    public void blackBlock(String tip);

    public void noAccess(String tip, int displayType);

    public void sendIllegality(ImMessageTipDo tip, String message);
}
