// Stand-in for the effect SDK's resource loader helper (no build of it is served): holds the load callback; the
// engine's own loading never runs here, so nothing is reported.
package com.meituan.elsa.utils;

public class ResourceHelper {

    public interface Callback {

        void onLoadSuccess(String resPath);

        void onLoadFail();
    }

    private Callback callback;

    public ResourceHelper(Callback callback) {
        this.callback = callback;
    }

    public void release() {
        callback = null;
    }
}
