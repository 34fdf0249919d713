/*
 * Converts a received source K into T and a send request B into S, with a weakly held Context.
 */
package com.dianping.parrot.parrotlib.interfaces;

import android.content.Context;

import java.lang.ref.WeakReference;

public interface MessageTranslator<T, K, S, B> {
    T translateToReceive(K source);
    S translateToSend(B request);
    void setContext(WeakReference<Context> context);
}
