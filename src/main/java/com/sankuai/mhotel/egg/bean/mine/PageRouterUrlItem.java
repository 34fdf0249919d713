/*
 * Holds one page routing entry: a page name paired with two URL strings. Values are set and read
 * through plain accessors with no checks, so any of them may be null. Serves as the element type
 * of PageRouterUrlList.
 */
package com.sankuai.mhotel.egg.bean.mine;

import com.sankuai.mhotel.egg.bean.NoProguard;

@NoProguard
public class PageRouterUrlItem {

  private String pageName;

  private String nativeUrl;

  private String newUrl;

  public String getPageName() {
    return pageName;
  }

  public String getNativeUrl() {
    return nativeUrl;
  }

  public String getNewUrl() {
    return newUrl;
  }

  public void setPageName(String pageName) {
    this.pageName = pageName;
  }

  public void setNativeUrl(String nativeUrl) {
    this.nativeUrl = nativeUrl;
  }

  public void setNewUrl(String newUrl) {
    this.newUrl = newUrl;
  }
}
