package com.sankuai.meituan.abtestv2;

import com.sankuai.meituan.abtestv2.mode.ABTestServerData;

/**
 * Told when new strategies arrive from the server.
 */
public interface ABTestListener {

    void onDataUpdated(ABTestServerData serverData);
}
