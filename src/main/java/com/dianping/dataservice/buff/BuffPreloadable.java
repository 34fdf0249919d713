/*
 * Lets a request handler opt into preloaded data, received through onBuffPreloadDataReceived when
 * enabled.
 */
package com.dianping.dataservice.buff;

import com.dianping.dataservice.Identifiable;
import com.dianping.dataservice.RequestResult;

public interface BuffPreloadable<T extends Identifiable, R extends RequestResult> {
  boolean isBuffPreloadEnabled();

  void onBuffPreloadDataReceived(T request, R result);
}
