/*
 * Holds two static helpers for Alipay result strings: parseQuery splits key=value text into a
 * JSONObject, and getErrorMessage maps a status code to the message shown to the user.
 */
package com.meituan.android.cashier.alipay;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;

import org.json.JSONObject;

public class AlipayUtils {
  public static ChangeQuickRedirect changeQuickRedirect;

  // Splits "key=value" pairs separated by the given delimiter into a JSON object
  public static JSONObject parseQuery(String str, String str2) {
    Object[] objArr = {str, str2};
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "a469ef7aa769de3445e2677c537f377d", 4611686018427387904L)) {
      return (JSONObject) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "a469ef7aa769de3445e2677c537f377d");
    }
    JSONObject jSONObject = new JSONObject();
    try {
      // The delimiter is a regular expression for String.split, so a character such as | must be
      // escaped. Example: a=1&b=x=y with & gives a=1 and b=x=y, because the value is everything
      // after the first =.
      for (String split : str.split(str2)) {
        String[] split2 = split.split("=");
        int length = split2[0].length();
        // A piece without = makes substring run past its end and throw; the catch then ends the
        // loop, keeping only the pairs already added.
        jSONObject.put(split2[0], split.substring(length + 1));
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return jSONObject;
  }

  // Only the cancel and upgrade codes get their own message; all others share a generic one
  public static String getErrorMessage(String str) {
    Object[] objArr = {str};
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "33bbf508b864deab6d87ad64603085a6", 4611686018427387904L)) {
      return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "33bbf508b864deab6d87ad64603085a6");
    }
    HashMap hashMap = new HashMap();
    hashMap.put("4001", "系统异常");
    hashMap.put("4003", "数据格式不正确");
    hashMap.put("4004", "绑定的支付宝账户被冻结或不允许支付");
    hashMap.put("4005", "已解除对支付宝的绑定");
    hashMap.put("4006", "绑定失败或没有绑定");
    hashMap.put("4010", "重新绑定账户");
    hashMap.put("6000", "支付服务正在进行升级，请稍后重试");
    hashMap.put("6001", "您已取消支付");
    hashMap.put("4000", "您已取消支付");
    // For example, 4001 is in the map yet returns the generic text, and a null or unknown code
    // gets the generic text too.
    if (hashMap.containsKey(str)) {
      if (TextUtils.equals(str, "6001")) {
        return (String) hashMap.get(str);
      }
      if (TextUtils.equals(str, "6000")) {
        return (String) hashMap.get(str);
      }
      if (TextUtils.equals(str, "4000")) {
        return (String) hashMap.get(str);
      }
    }
    return "支付出错了，请重试";
  }
}
