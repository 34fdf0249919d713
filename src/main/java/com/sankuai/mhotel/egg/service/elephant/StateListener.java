/*
 * Callbacks that ElephantManager sends to every registered state listener, one per event.
 */
package com.sankuai.mhotel.egg.service.elephant;

public interface StateListener {

    void onSync();

    void onKickoff();

    void onDisconnect();

    void onNetworkChange();
}
