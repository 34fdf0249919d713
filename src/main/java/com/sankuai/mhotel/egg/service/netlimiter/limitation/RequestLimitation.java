/*
 * Base for request limitations whose constructor registers every new instance with NetLimiter.
 */
package com.sankuai.mhotel.egg.service.netlimiter.limitation;

import com.sankuai.mhotel.egg.service.netlimiter.NetLimiter;

public abstract class RequestLimitation {

    public RequestLimitation() {
        NetLimiter.register(this);
    }

    public abstract void execute();
}
