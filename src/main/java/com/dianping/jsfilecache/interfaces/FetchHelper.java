package com.dianping.jsfilecache.interfaces;

import android.net.Uri;

import com.dianping.jsfilecache.callback.FetchCallback;

/**
 * Fetches js text for the uri schemes it is registered under in JsFileCache.
 */
public interface FetchHelper {

  void fetch(Uri uri, FetchCallback callback);

  void cancel(FetchCallback callback);
}
