package com.sankuai.mhotel.egg.service.elephant;

/**
 * Called with no data when sessions change or are deleted.
 */
public interface SessionListener {
    void onSessionsChanged();
}
