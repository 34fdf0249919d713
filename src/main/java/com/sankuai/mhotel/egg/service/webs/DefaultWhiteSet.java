/*
 * Supplies KNBWebManager with three allow-lists: URL schemes, hosts and prefixes. Each getter
 * first lets a Robust patch in changeQuickRedirect return its own set through PatchProxy. Without
 * a patch, it copies one fixed static list into a new HashSet. Callers can change the set they get
 * back without touching the static lists or the sets that later calls return.
 */
package com.sankuai.mhotel.egg.service.webs;

import android.support.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.android.knb.KNBWebManager;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class DefaultWhiteSet implements KNBWebManager.IWhiteSet {

  public static ChangeQuickRedirect changeQuickRedirect;
  /**
   * Prefix entries: non-web scheme names such as tel, geo and mailto, plus app-specific schemes.
   * They are returned only by getPrefixWhiteSet.
   */
  private static final List<String> prefixWhiteList = Arrays.asList(new String[]{"tel", "geo", "mailto", "imeituan", "meituanpayment", "weixin", "mqqapi", "mqqwpa", "imhotel"});
  /**
   * Host entries returned by getHostWhiteSet. This class only lists them; how a URL's host is
   * compared against them is up to whoever reads the set.
   */
  private static final List<String> hostWhiteList = Arrays.asList(new String[]{"group-main.example", "group-corp.example", "group-reviews.example", "group-movies.example", "group-test.example", "group-files.example", "group-alpha.example", "group-staff.example", "group-travel.example", "group-static.example", "m-zl-st.cfcmu.cn", "m-zl.mucfc.com", "mudu.tv", "xiumi.us"});
  /**
   * Only http and https are offered as allowed schemes.
   */
  private static final List<String> schemeWhiteList = Arrays.asList(new String[]{"http", "https"});

  @NonNull
  @Override
  public Set<String> getSchemeWhiteSet() {
    Object[] objArr = new Object[0];
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "f053fd137e34063c09abab437b41fbf2", 4611686018427387904L)) {
      // A supporting patch's set replaces the copied list entirely, so the static list above is
      // then ignored.
      return (Set) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "f053fd137e34063c09abab437b41fbf2");
    }
    // A new set is built on every call. Arrays.asList gives a fixed-size list, and the copy keeps
    // each caller's set independent and mutable.
    return new HashSet(schemeWhiteList);
  }

  @NonNull
  @Override
  public Set<String> getHostWhiteSet() {
    Object[] objArr = new Object[0];
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a537d3b8ccc5a7861499225cfef7733b", 4611686018427387904L)) {
      return (Set) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a537d3b8ccc5a7861499225cfef7733b");
    }
    return new HashSet(hostWhiteList);
  }

  @NonNull
  @Override
  public Set<String> getPrefixWhiteSet() {
    Object[] objArr = new Object[0];
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "8fa1e6d1461d939a37029df8c092118a", 4611686018427387904L)) {
      return (Set) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "8fa1e6d1461d939a37029df8c092118a");
    }
    return new HashSet(prefixWhiteList);
  }
}
