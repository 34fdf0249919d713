// Stand-in for the effect SDK's resource loader helper (no build of it is served): holds the load callback. The
// engine's libraries are not here: load reports a failure at once, and the engine's own loading never runs.
package com.meituan.elsa.utils;

import android.content.Context;

public class ResourceHelper {

    public interface Callback {

        void onLoadSuccess(String resPath);

        void onLoadFail();
    }

    /** The form the MRN bridge implements; same calls as Callback. */
    public interface ResourceCallback extends Callback {
    }

    private Callback callback;

    public ResourceHelper() {
    }

    public ResourceHelper(Callback callback) {
        this.callback = callback;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void load(Context context) {
        Callback c = callback;
        if (c != null) {
            c.onLoadFail();
        }
    }

    public void release() {
        callback = null;
    }
}
