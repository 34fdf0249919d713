/*
 * Base request handler joining the preload, progress and plain listener contracts, with empty
 * start, progress and preload callbacks, so subclasses supply only onRequestFinish and
 * onRequestFailed.
 */
package com.dianping.dataservice;

import com.dianping.dataservice.buff.BuffPreloadable;

//如果没有实现父类的所有抽象方法，那么该类本事依然是抽象类
public abstract class AbstractRequestHandler<T extends Identifiable, R extends RequestResult> implements
		BuffPreloadable<T, R>, RequestProgressListener<T, R>, RequestListener<T, R> {
	private boolean isBuffPreloadEnabled;//要不要对消息进行预加载
	/**
	 * Preloading stays off unless the flag constructor is used.
	 */
	public AbstractRequestHandler() {
		isBuffPreloadEnabled = false;
	}
	public AbstractRequestHandler(boolean isBuffPreloadEnabled) {
		this.isBuffPreloadEnabled = isBuffPreloadEnabled;
	}

	public boolean isBuffPreloadEnabled() {
		return isBuffPreloadEnabled;
	}
  
	public void onBuffPreloadDataReceived(T request, R result) {
	}
  public void onRequestProgress(T request, int paramInt1, int max) {
  }
  public void onRequestStart(T request) {
  }
}
