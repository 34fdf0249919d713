/*
 * Tracks, for each bizId, the MSI message listeners that want tunnel state, plus one j callback
 * registered with h. addListener creates the set and the j callback on first use; the callback's
 * a() and b() become ready=true and ready=false events sent to that bizId's set through
 * PikeClientUtils. removeListener sends a release event, then drops both entries for the bizId,
 * and destroy removes one listener from the sets on a posted task. All callers share both maps
 * through the lazily created singleton.
 */
package com.meituan.msi.pike.globalPike;

import com.dianping.sdk.pike.h;
import com.dianping.sdk.pike.j;
import com.meituan.msi.api.ApiCallback;
import com.meituan.msi.api.ApiError;
import com.meituan.msi.pike.PikeBaseParams;
import com.meituan.msi.pike.PikeClientUtils;
import com.meituan.msi.pike.PikeTunnelResponse;
import com.meituan.msi.pike.aggPike.AggPikeManager;
import com.meituan.msi.util.ThreadUtils2;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class GlobalPikeManager {

    /**
     * volatile is needed so the double-checked lock in getInstance never sees a partly built
     * instance.
     */
    private static volatile GlobalPikeManager instance = null;

    /**
     * Holds at most one j per bizId, and an entry means h was handed that j.
     */
    private Map<String, j> pikeListeners;
    /**
     * Each bizId maps to a HashSet, so adding the same listener twice keeps one entry.
     */
    private Map<String, Set<PikeClientUtils.MessageListener>> bizListeners;

    public GlobalPikeManager() {
        pikeListeners = new HashMap<>();
        bizListeners = new HashMap<>();
    }

    public static GlobalPikeManager getInstance() {
        // The unlocked test skips locking once the instance exists; the locked test stops two
        // threads from both constructing it.
        if (instance == null) {
            // locks on the aggregated Pike manager's class
            synchronized (AggPikeManager.class) {
                if (instance == null) {
                    instance = new GlobalPikeManager();
                }
            }
        }
        return instance;
    }

    public void queryTunnelState(PikeBaseParams baseParams, ApiCallback<Object> apiCallback) {
        try {
            PikeTunnelResponse result = new PikeTunnelResponse();
            result.isReady = h.a(baseParams.bizId);
            apiCallback.onSuccess(result);
        } catch (Exception e) {
            // Any exception, including one from a null baseParams, becomes code 500 with ApiError
            // 20001 and is not rethrown.
            apiCallback.onError(500, e.getMessage(), ApiError.fromCode(20001));
        }
    }

    public void addListener(PikeBaseParams baseParams, ApiCallback<Object> apiCallback, PikeClientUtils.MessageListener tunnelListener) {
        Set<PikeClientUtils.MessageListener> bizTunnelListener = bizListeners.get(baseParams.bizId);
        if (bizTunnelListener == null) {
            bizTunnelListener = new HashSet<>();
            bizListeners.put(baseParams.bizId, bizTunnelListener);
        }
        bizTunnelListener.add(tunnelListener);

        // For example, two adds for bizId "x" create the set and the j once; the second add only
        // puts into the set and still reports success.
        if (pikeListeners.get(baseParams.bizId) == null) {
            j pikeListener = new j() {
                @Override
                public void a() {
                    // The callback captures baseParams, so it reports the bizId from the add that
                    // created it.
                    dispatchTunnelState(baseParams.bizId, true);
                }

                @Override
                public void b() {
                    dispatchTunnelState(baseParams.bizId, false);
                }
            };
            pikeListeners.put(baseParams.bizId, pikeListener);
            h.a(baseParams.bizId, pikeListener);
        }

        apiCallback.onSuccess("");
    }

    public void removeListener(PikeBaseParams baseParams, ApiCallback<Object> apiCallback, PikeClientUtils.MessageListener tunnelListener) {
        j pikeListener = pikeListeners.get(baseParams.bizId);
        if (pikeListener != null) {
            h.b(baseParams.bizId, pikeListener);
            pikeListeners.remove(baseParams.bizId);
        }
        // Sent before the set is removed so its listeners can still be found in bizListeners.
        PikeClientUtils.dispatchToListeners("global_pike_release", baseParams.bizId, bizListeners, baseParams, false);
        bizListeners.remove(baseParams.bizId);
        apiCallback.onSuccess("");
    }

    private void dispatchTunnelState(String bizId, boolean state) {
        PikeTunnelResponse result = new PikeTunnelResponse();
        result.isReady = state;
        // The event name adds a prefix to the bizId, so bizId "x" gives "pike_tunnel_x".
        PikeClientUtils.dispatchToListeners("pike_tunnel_" + bizId, bizId, bizListeners, result, true);
    }

    public void destroy(PikeClientUtils.MessageListener tunnelListener) {
        PikeClientUtils.logMessage("globalPike", "onDestroy");
        ThreadUtils2.ThreadPoster.post(new Runnable() {
            @Override
            public void run() {
                // Runs on the posted task, not inline in destroy, and removes this listener from
                // the per-bizId sets.
                PikeClientUtils.removeListener(tunnelListener, bizListeners);
            }
        });
    }
}
