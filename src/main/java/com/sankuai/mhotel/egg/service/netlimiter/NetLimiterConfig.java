package com.sankuai.mhotel.egg.service.netlimiter;

import com.sankuai.mhotel.egg.bean.NoProguard;

/**
 * Remote limit config delivered by horn. Gson fills the fields from the horn JSON; a limit of 1
 * turns limiting on.
 */
@NoProguard
public class NetLimiterConfig {
    private int limit;

    public int getLimit() {
        return this.limit;
    }
}
