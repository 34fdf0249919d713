/*
 * Redeclares start and progress as abstract, so implementers must handle them instead of
 * inheriting no-op defaults.
 */
package com.dianping.dataservice;

public abstract interface RequestProgressListener<T extends Identifiable, R extends RequestResult> extends RequestListener<T, R>
{
	abstract void onRequestStart(T request);
	/**
	* 请求进度
	* */ 
	abstract void onRequestProgress(T currentRequest,int progress,int max);
}
