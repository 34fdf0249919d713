/*
 * Builds the mapi service objects for an app: a service wrapper whose transferRequest applies
 * debug-agent settings and a URL from the subclass's hackRequest, and a provider that supplies
 * tokens, ids and default headers. Subclasses supply token sources, URL rewriting and the other
 * abstract values, and may override getDefaultHeaders to append headers after the built-in ones.
 * Each call to either factory method builds a new object.
 */
package com.sankuai.mhotel.egg.service.appswitcher.impl.mapi;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.dianping.apache.http.NameValuePair;
import com.dianping.dataservice.mapi.MApiServiceProvider;
import com.dianping.nvnetwork.NVGlobal;
import com.dianping.nvnetwork.Request;
import com.meituan.android.common.statistics.Statistics;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.global.AppInfo2;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.ArrayList;
import java.util.List;

public abstract class CommonMApiServiceFactory implements IMApiServiceFactory {

  public static ChangeQuickRedirect changeQuickRedirect;

  public abstract String userAgent();

  public abstract String getToken(Context context);

  public abstract String getNewToken(Context context);

  /**
   * The returned string becomes the whole URL of the request built in transferRequest, replacing
   * the original URL.
   */
  public abstract String hackRequest(Request request);

  public abstract int getNetSdkAppId();


  /**
   * Returns null by default, which defaultHeaders treats as no extra headers. A returned list is
   * appended in order after the built-in headers.
   */
  public List<NameValuePair> getDefaultHeaders() {
    return null;
  }

  @Override
  public BaseDPMapiServiceWrapper getMApiService(final Context context) {
    if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "b95f80118835ccad32e8c7838eba4534", 4611686018427387904L)) {
      return (BaseDPMapiServiceWrapper) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "b95f80118835ccad32e8c7838eba4534");
    }
    // A new wrapper is made for each call, so services from separate calls keep separate running
    // maps.
    return new BaseDPMapiServiceWrapper(context) {
      public ChangeQuickRedirect changeQuickRedirect;

      @Override
      public com.dianping.nvnetwork.Request transferRequest(Request request) {
        if (PatchProxy.isSupport(new Object[]{request}, this, changeQuickRedirect, false, "a9b5709dc0d4d2ea79846cd31bba3671", 4611686018427387904L)) {
          return (com.dianping.nvnetwork.Request) PatchProxy.accessDispatch(new Object[]{request}, this, changeQuickRedirect, false, "a9b5709dc0d4d2ea79846cd31bba3671");
        }
        // Apply the debug agent's simulated failures, delay, rewritten URL and proxy.
        if (getMApiDebugAgent().failHalf()) {
          // The error percentage is set through a static NVGlobal call rather than on this
          // request. It is reset to 0 on the next transfer whenever failHalf is off.
          NVGlobal.debugErrorPercent(50);
        } else {
          NVGlobal.debugErrorPercent(0);
        }
        NVGlobal.debugDelay((int) getMApiDebugAgent().delay());
        String hackedUrl = hackRequest(request);
        Log.i("MJJ", "after url --->> " + hackedUrl);

        String proxyHost = CommonMApiServiceFactory.this.getMApiDebugAgent().proxy();
        int proxyPort = CommonMApiServiceFactory.this.getMApiDebugAgent().proxyPort();
        Proxy proxy = null;
        // A proxy is built only when the host is non-empty and the port is positive. Otherwise
        // proxy stays null. For example, a host with port 0 gives no proxy.
        if (!TextUtils.isEmpty(proxyHost) && proxyPort > 0) {
          InetSocketAddress inetSocketAddress = new InetSocketAddress(proxyHost, proxyPort);
          proxy = new Proxy(Proxy.Type.HTTP, inetSocketAddress);
        }

        // A new request is built from this request's builder, with the rewritten URL and the
        // chosen proxy.
        return request.newBuilder().url(hackedUrl).proxy(proxy).build();
      }
    };
  }

  @Override
  public MApiServiceProvider getMApiServiceProvider(final Context context) {
    if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "7ffb7c547a1437791ed20eb046effbd4", 4611686018427387904L)) {
      return (MApiServiceProvider) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "7ffb7c547a1437791ed20eb046effbd4");
    }
    // The user agent is read once when the provider is built, so later changes to
    // AppInfo2.apiUserAgent do not reach these headers. The device id and uuid are read on every
    // call.
    final String userAgent = AppInfo2.apiUserAgent;
    // A new provider is made for each call. Its methods use the context captured here.
    return new MApiServiceProvider() {
      public ChangeQuickRedirect changeQuickRedirect;

      @Override
      public String token() {
        // token and newToken ask the subclass on every call, so header values follow the current
        // tokens.
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "709502a374218ac15a7993f3fb7a274a", 4611686018427387904L) ? (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "709502a374218ac15a7993f3fb7a274a") : getToken(context);
      }

      @Override
      public String newToken() {
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "36d0229c5c5a831034bf0228d6896c25", 4611686018427387904L) ? (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "36d0229c5c5a831034bf0228d6896c25") : getNewToken(context);
      }

      @Override
      public String unionid() {
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f50c7d2738d9f3cb154c3272385e71f0", 4611686018427387904L) ? (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f50c7d2738d9f3cb154c3272385e71f0") : Statistics.getUnionId();
      }

      @Override
      public String dpid(boolean flag) {
        // The flag is ignored, and the result is the union id, the same value unionid returns.
        return PatchProxy.isSupport(new Object[]{new Byte(flag ? (byte)1 : (byte)0)}, this, changeQuickRedirect, false, "9718b7a618a1091239cb9d5e1d637a9d", 4611686018427387904L) ? (String) PatchProxy.accessDispatch(new Object[]{new Byte(flag ? (byte)1 : (byte)0)}, this, changeQuickRedirect, false, "9718b7a618a1091239cb9d5e1d637a9d") : Statistics.getUnionId();
      }

      @Override
      public List<NameValuePair> defaultHeaders() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "531469f62e373d13a314eb034b65343e", 4611686018427387904L)) {
          return (List) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "531469f62e373d13a314eb034b65343e");
        }
        // The capacity of 7 only pre-sizes the list. Five headers are always added, up to three
        // optional ones follow, then any from getDefaultHeaders.
        List<NameValuePair> headers = new ArrayList<NameValuePair>(7);
        headers.add(new com.dianping.apache.http.message.BasicNameValuePair("User-Agent", userAgent));
        headers.add(new com.dianping.apache.http.message.BasicNameValuePair("pragma-os", userAgent));
        headers.add(new com.dianping.apache.http.message.BasicNameValuePair("pragma-device", AppInfo2.deviceId));
        headers.add(new com.dianping.apache.http.message.BasicNameValuePair("pragma-uuid", AppInfo2.uuid));
        headers.add(new com.dianping.apache.http.message.BasicNameValuePair("pragma-unionid", Statistics.getUnionId()));
        // Each optional header is added only when its value is non-null. The check and the value
        // are separate calls, so token() and newToken() each run twice.
        if (dpid(true) != null)
          headers.add(new com.dianping.apache.http.message.BasicNameValuePair("pragma-dpid", dpid()));
        if (token() != null)
          headers.add(new com.dianping.apache.http.message.BasicNameValuePair("pragma-token", token()));
        if (newToken() != null)
          headers.add(new com.dianping.apache.http.message.BasicNameValuePair("pragma-newtoken", newToken()));

        // Subclass headers are added last with no removal of duplicates, so a subclass header
        // whose name is already present appears twice in the list.
        List<NameValuePair> defaultHeaders = CommonMApiServiceFactory.this.getDefaultHeaders();
        if (defaultHeaders != null) {
          for (NameValuePair header : defaultHeaders) {
            headers.add(header);
          }
        }

        return headers;
      }

      @Override
      public SharedPreferences debugSharedPreferences() {
        // Returns null, so this provider supplies no debug preferences.
        return null;
      }
    };
  }
}
