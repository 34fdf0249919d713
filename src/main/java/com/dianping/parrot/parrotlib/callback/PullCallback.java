package com.dianping.parrot.parrotlib.callback;

import com.dianping.models.ImMessageList;

/**
 * Delivers one pulled message list with the puller's isShowEnd and pullType, or an error string.
 */
public interface PullCallback {
    public enum PullType {
        PULL
    }

    public void onReceive(ImMessageList result, boolean isShowEnd, PullType pullType);

    public void onReceiveError(String error);
}
