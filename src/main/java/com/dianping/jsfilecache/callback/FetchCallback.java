package com.dianping.jsfilecache.callback;

/**
 * Gets the fetched js text on success or a message on failure.
 */
public interface FetchCallback {

  void onSuccess(String content);

  void onFailure(String errorMsg);
}
