/*
 * Registry of DataModels by key that tracks which keys have a request in flight and forwards
 * delivered values to a RipperModel host. addModel stores a model and points it back at this
 * container, and requestModel looks the model up and starts its requestData. That call marks the
 * key here through markRequested, and the model's notifyData ends the cycle with putValue and then
 * unmarkRequested. The set of in-flight keys is the state these calls share.
 */
package com.meituan.android.hplus.ripper.model;

import android.os.Bundle;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class ModelContainer {
    public static ChangeQuickRedirect changeQuickRedirect;
    protected Set<String> requestedKeys;
    public RipperModel host;
    private Map<String, DataModel> models;

    public ModelContainer(RipperModel host) {
        if (PatchProxy.isSupport(new Object[]{host}, this, changeQuickRedirect, false, "716c3617eb9e4bb97b42c09c3dfb70cb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{host}, this, changeQuickRedirect, false, "716c3617eb9e4bb97b42c09c3dfb70cb");
            return;
        }
        // requestedKeys stays null until the first markRequested creates it.
        models = new HashMap<>();
        this.host = host;
    }

    public void addModel(DataModel model) {
        if (PatchProxy.isSupport(new Object[]{model}, this, changeQuickRedirect, false, "1ce49fdf3ad428fc03fca5213f07b16f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{model}, this, changeQuickRedirect, false, "1ce49fdf3ad428fc03fca5213f07b16f");
            return;
        }
        model.container = this;
        // A later model with the same key replaces the earlier one in the map.
        models.put(model.key, model);
    }

    public void requestModel(String key, Bundle params) {
        if (PatchProxy.isSupport(new Object[]{key, params}, this, changeQuickRedirect, false, "3f2455e500c681e498835edc7f81adad", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{key, params}, this, changeQuickRedirect, false, "3f2455e500c681e498835edc7f81adad");
            return;
        }
        // The key must have been added through addModel; otherwise get returns null and this line
        // throws NullPointerException.
        models.get(key).requestData(params);
    }

    public synchronized boolean markRequested(String key) {
        if (PatchProxy.isSupport(new Object[]{key}, this, changeQuickRedirect, false, "cd79b4b7b8e35a94a1d95f2ccc587e54", 4611686018427387904L)) {
            // In the redirected case the boolean comes from accessDispatch and the set is not
            // touched.
            return (boolean) PatchProxy.accessDispatch(new Object[]{key}, this, changeQuickRedirect, false, "cd79b4b7b8e35a94a1d95f2ccc587e54");
        }
        if (requestedKeys == null) {
            requestedKeys = new LinkedHashSet<>();
        }
            // The check and the insert run under the container's lock, so when two callers race
            // for the same key only one of them gets true.
            if (requestedKeys.contains(key)) {
                return false;
            }
            requestedKeys.add(key);
            return true;
    }

    public synchronized boolean unmarkRequested(String key) {
        if (PatchProxy.isSupport(new Object[]{key}, this, changeQuickRedirect, false, "ef2a65d9cff9efae98d74654105ec49c", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{key}, this, changeQuickRedirect, false, "ef2a65d9cff9efae98d74654105ec49c");
        }
        // Removing a key that is absent, or calling before any key was marked, changes nothing;
        // the result is always true.
        if (requestedKeys != null) {
            requestedKeys.remove(key);
        }
        return true;
    }

    public <T> void putValue(String key, T value) {
        if (PatchProxy.isSupport(new Object[]{key, value}, this, changeQuickRedirect, false, "601525c9b81033c2b520b18d490f9821", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{key, value}, this, changeQuickRedirect, false, "601525c9b81033c2b520b18d490f9821");
            return;
        }
        this.host.publish(key, value);
    }
}
