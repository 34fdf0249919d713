/*
 * A request's outcome, split into untyped content and accompanying metadata.
 */
package com.dianping.dataservice;

public abstract interface RequestResult
{
	abstract Object getContent();
	abstract Object getMetadata();
}
