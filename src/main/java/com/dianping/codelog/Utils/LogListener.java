/*
 * Callback with two no-argument hooks, one for success and one for error.
 */
package com.dianping.codelog.Utils;

public interface LogListener {
    void onSuccess();

    void onError();
}
