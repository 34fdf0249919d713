/*
 * Receives one DPObject, an array of DPObjects, or an error message.
 */
package com.dianping.communication.callback;

import com.dianping.archive.DPObject;

public interface ResultCallback {
    void result(DPObject object);

    void result(DPObject[] objects);

    void error(String message);
}
