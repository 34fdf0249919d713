package com.sankuai.mhotel.egg.service.elephant;

/**
 * Receives connection events that ImListenerHub broadcasts to its registered listeners.
 */
public interface ConnectionListener {
    void onKickedOff();
    void onConnected();
    void onDisconnected();
    void onError();
}
