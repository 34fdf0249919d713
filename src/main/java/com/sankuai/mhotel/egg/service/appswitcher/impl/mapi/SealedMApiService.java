package com.sankuai.mhotel.egg.service.appswitcher.impl.mapi;


import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import com.dianping.dataservice.mapi.MapiRequest;
import com.dianping.dataservice.mapi.MapiResponse;
import com.dianping.dataservice.DataListener;

/**
 * 页面级的 MApi 服务：请求交给全局服务执行，并记下未结束的请求；页面销毁时 onDestroy 把它们全部取消，
 * 之后不再接受新请求
 */
public class SealedMApiService {
    private final BaseDPMapiServiceWrapper service;
    private final Map<MapiRequest, DataListener<MapiRequest, MapiResponse>> pending = new ConcurrentHashMap<>();
    private volatile boolean destroyed;

    public SealedMApiService(BaseDPMapiServiceWrapper service) {
        this.service = service;
    }

    public void exec(MapiRequest request, final DataListener<MapiRequest, MapiResponse> listener) {
        if (destroyed) {
            return;
        }
        DataListener<MapiRequest, MapiResponse> tracked = new DataListener<MapiRequest, MapiResponse>() {
            @Override
            public void onRequestFinish(MapiRequest req, MapiResponse response) {
                pending.remove(req);
                if (listener != null) {
                    listener.onRequestFinish(req, response);
                }
            }

            @Override
            public void onRequestFailed(MapiRequest req, MapiResponse response) {
                pending.remove(req);
                if (listener != null) {
                    listener.onRequestFailed(req, response);
                }
            }
        };
        pending.put(request, tracked);
        service.exec(request, tracked);
    }

    public MapiResponse execSync(MapiRequest request) {
        if (destroyed) {
            return null;
        }
        return service.execSync(request);
    }

    public void abort(MapiRequest request, boolean force) {
        DataListener<MapiRequest, MapiResponse> tracked = pending.remove(request);
        if (tracked != null) {
            service.abort(request, tracked, force);
        }
    }

    public void onDestroy() {
        destroyed = true;
        for (Map.Entry<MapiRequest, DataListener<MapiRequest, MapiResponse>> entry : pending.entrySet()) {
            service.abort(entry.getKey(), entry.getValue(), true);
        }
        pending.clear();
    }
}
