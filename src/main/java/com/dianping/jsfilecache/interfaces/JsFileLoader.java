/*
 * Loads script content for a URI into a callback; cancel detaches a callback.
 */
package com.dianping.jsfilecache.interfaces;

import android.net.Uri;

import com.dianping.jsfilecache.callback.LoadCallback;

public interface JsFileLoader {
    void load(Uri uri, LoadCallback callback);

    void cancel(LoadCallback callback);
}
