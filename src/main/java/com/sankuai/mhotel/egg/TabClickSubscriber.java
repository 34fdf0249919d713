/*
 * Forwards each item from the tab-click stream to the host's onMessage, which parses it and
 * selects the tab.
 */
package com.sankuai.mhotel.egg;

import rx.functions.Action1;

public final class TabClickSubscriber implements Action1 {
    public TabClickSubscriber(MHotelMCTabHost instance) {
        this.host = instance;
    }

    private final MHotelMCTabHost host;

    @Override
    public void call(Object o) {
        this.host.onMessage(o);
    }
}
