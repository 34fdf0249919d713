/*
 * Empty marker interface; implementing it adds no methods or behaviour.
 */
package com.dianping.communication.callback;

public interface CallbackMarker {
}
