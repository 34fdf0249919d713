/*
 * Wraps a list of PageRouterUrlItem entries. The getter returns the stored list itself, which is
 * null until it is set.
 */
package com.sankuai.mhotel.egg.bean.mine;

import com.sankuai.mhotel.egg.bean.NoProguard;

import java.util.List;

@NoProguard
public class PageRouterUrlList {

  private List<PageRouterUrlItem> pageUrls;

  public void setPageUrls(List<PageRouterUrlItem> pageUrls) {
    this.pageUrls = pageUrls;
  }

  public List<PageRouterUrlItem> getPageUrls() {
    return pageUrls;
  }

}
