package com.dianping.dataservice.mapi;

import com.dianping.dataservice.DataListener;

/**
 * Runs MApi requests: exec delivers to the listener on the main thread, execSync answers on the
 * calling thread.
 */
public interface MApiService {

    void exec(MapiRequest request, DataListener<MapiRequest, MapiResponse> listener);

    MapiResponse execSync(MapiRequest request);

    /** Stops delivery to the listener; with force, also the network request. */
    void abort(MapiRequest request, DataListener<MapiRequest, MapiResponse> listener, boolean force);
}
