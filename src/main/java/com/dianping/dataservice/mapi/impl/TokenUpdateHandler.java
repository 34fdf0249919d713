package com.dianping.dataservice.mapi.impl;

/**
 * Told when a response brings a new token ("pragma-newtoken"), on the main thread.
 */
public interface TokenUpdateHandler {

    void onNewToken(String token);
}
