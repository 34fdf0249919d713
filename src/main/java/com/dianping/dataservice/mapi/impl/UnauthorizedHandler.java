package com.dianping.dataservice.mapi.impl;

import com.dianping.model.SimpleMsg;

/**
 * Told when the server answers 401 for the current token, on the main thread.
 */
public interface UnauthorizedHandler {

    void onUnauthorized(SimpleMsg message);
}
