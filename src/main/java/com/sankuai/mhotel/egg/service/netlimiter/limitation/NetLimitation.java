/*
 * Base for limitations that register themselves with NetLimiter on construction and can refresh.
 */
package com.sankuai.mhotel.egg.service.netlimiter.limitation;

import com.sankuai.mhotel.egg.service.netlimiter.NetLimiter;

public abstract class NetLimitation {

    public NetLimitation() {
        NetLimiter.addLimitation(this);
    }

    public abstract void refresh();


}
