/*
 * Decides whether the Alipay quick-pay package is installed and asks Alipay's server whether an
 * update is needed and where to get it. findAlipayPackage scans installed packages; getUpdateUrl
 * turns the found version, or a fallback, into a JSON update request via queryUpdate, which
 * sendRequest sends through AlipayHttpClient and parses. The only state is the context, used for
 * the package manager and the HTTP client.
 */
package com.meituan.android.cashier.alipay;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONException;
import org.json.JSONObject;

public class AlipayInstallChecker {
  public static ChangeQuickRedirect changeQuickRedirect;
  private Context context;

  public AlipayInstallChecker(Context context2) {
    Object[] objArr = {context2};
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "c2412934541bc8148bec91966a983e23", 4611686018427387904L)) {
      PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "c2412934541bc8148bec91966a983e23");
      return;
    }
    this.context = context2;
  }

  /**
   * True exactly when findAlipayPackage returns a package, so the full scan runs again on every
   * call.
   */
  public boolean isAlipayInstalled() {
    Object[] objArr = new Object[0];
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "48c6d72242bb0a5a51acc3a451e653f0", 4611686018427387904L) ? ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "48c6d72242bb0a5a51acc3a451e653f0")).booleanValue() : findAlipayPackage() != null;
  }

  public PackageInfo findAlipayPackage() {
    Object[] objArr = new Object[0];
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "371078a7de6a107e24a59125d19a5847", 4611686018427387904L)) {
      return (PackageInfo) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "371078a7de6a107e24a59125d19a5847");
    }
    try {
      // Flag 0 asks the package manager for basic info only; the first match wins, and any
      // exception ends the scan with null, the same result as not installed.
      for (PackageInfo packageInfo : this.context.getPackageManager().getInstalledPackages(0)) {
        // Compared ignoring case, so a name differing only in letter case still matches.
        if ("com.alipay.android.app".equalsIgnoreCase(packageInfo.packageName)) {
          return packageInfo;
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return null;
  }

  public String getUpdateUrl(PackageInfo packageInfo) throws JSONException {
    JSONObject jSONObject;
    Object[] objArr = {packageInfo};
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "fff0d0bf35fd75a464a4d1d954734462", 4611686018427387904L)) {
      return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "fff0d0bf35fd75a464a4d1d954734462");
    }
    if (packageInfo == null) {
      // With no installed package, a fixed baseline version is sent in place of a versionName.
      jSONObject = queryUpdate("1.0.0");
    } else {
      jSONObject = queryUpdate(packageInfo.versionName);
    }
    if (jSONObject == null) {
      return null;
    }
    // getString throws JSONException when needUpdate or updateUrl is absent; any needUpdate value
    // other than true, in any letter case, yields null.
    if (jSONObject.getString("needUpdate").equalsIgnoreCase("true")) {
      return jSONObject.getString("updateUrl");
    }
    return null;
  }

  public JSONObject queryUpdate(String str) throws JSONException {
    Object[] objArr = {str};
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "f6061c6dabf9bf2f1c143fcb64cbc2a6", 4611686018427387904L)) {
      return (JSONObject) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "f6061c6dabf9bf2f1c143fcb64cbc2a6");
    }
    // For example, an installed versionName of 3.2 yields a data object with platform android and
    // version 3.2, wrapped with action update.
    JSONObject jSONObject = new JSONObject();
    jSONObject.put("action", "update");
    JSONObject jSONObject2 = new JSONObject();
    jSONObject2.put("platform", "android");
    jSONObject2.put("version", str);
    jSONObject2.put("partner", "");
    jSONObject.put("data", jSONObject2);
    return sendRequest(jSONObject.toString());
  }

  public JSONObject sendRequest(String str) throws JSONException {
    Object[] objArr = {str};
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "1ce6fdc47adcbb9614313f454596fbc4", 4611686018427387904L)) {
      return (JSONObject) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "1ce6fdc47adcbb9614313f454596fbc4");
    }
    AlipayHttpClient httpClient = new AlipayHttpClient(this.context);
    String response;
    synchronized (httpClient) {
      response = httpClient.request(str, "https://msp.alipay.com/x.htm");
    }
    // A null response becomes a null result, which getUpdateUrl turns into no URL; a body that is
    // not JSON throws JSONException to the caller.
    return response == null ? null : new JSONObject(response);
  }
}
