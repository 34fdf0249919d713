/*
 * Request base whose identifier is the URL passed to the constructor, also returned by toString.
 */
package com.dianping.dataservice;

public abstract class NamedRequest
  implements Identifiable //模板类不能直接使用，但是可以被扩展，它约束子类
{
  private String identifier;

  public NamedRequest(String url)
  {
    identifier = url;
  }

  public String getIdentifier()
  {
    return identifier;
  }

  public String toString()
  {
    return identifier;
  }
}
