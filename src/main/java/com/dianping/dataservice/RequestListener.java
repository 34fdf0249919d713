/*
 * Callbacks for a request's lifecycle: finish and failure must be implemented, while start and
 * progress default to doing nothing.
 */
package com.dianping.dataservice;

public abstract interface RequestListener<T extends Identifiable, R extends RequestResult>
{
	//请求结束
	abstract void onRequestFinish(T request,R result);
	//请求失败
	abstract void onRequestFailed(T request,R result);
	//请求开始
	default void onRequestStart(T request) {
	}
	//请求进度
	default void onRequestProgress(T request, int count, int total) {
	}
}
