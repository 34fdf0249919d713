/*
 * Reports the result of a load: a file path on success, or an error message.
 */
package com.dianping.jsfilecache.callback;

public interface LoadCallback {

  void onSuccess(String filePath);

  void onError(String errorMsg);
}
