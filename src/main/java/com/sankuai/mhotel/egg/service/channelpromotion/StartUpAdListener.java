package com.sankuai.mhotel.egg.service.channelpromotion;

import com.sankuai.mhotel.egg.bean.startup.StartUpAdModule;

/**
 * Receives the start-up ad that HomeAdvertManager.loadAd picked, fresh or from the cache.
 */
public interface StartUpAdListener {
    void onStartUpAd(StartUpAdModule startUpAdModule);
}
