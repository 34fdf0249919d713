/*
 * Contract for any request that exposes a string key identifying it.
 */
package com.dianping.dataservice;

public abstract interface Identifiable
{
  public abstract String getIdentifier();
}
