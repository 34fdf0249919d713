/*
 * Generic callback that gets a received value of type MESSAGE, or an error string.
 */
package com.dianping.parrot.parrotlib.callback;

public interface ReceiveCallback<MESSAGE> {
    public void onReceive(MESSAGE result);

    public void onReceiveError(String error);
}
