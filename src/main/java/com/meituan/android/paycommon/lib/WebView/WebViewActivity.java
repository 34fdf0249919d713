/*
 * Shows a web page in a WebViewFragment placed in R.id.content. start builds a meituanpayment VIEW
 * intent that carries the target in a url query parameter. onCreate reads that parameter back from
 * the intent data and loads the fragment, falling back to getDefaultUrl when the value is null or
 * empty. Toolbar home presses go to the fragment first through handleBackPressed, and reach
 * onBackPressed only when it declines. Most methods first offer the call to PatchProxy, and when
 * it reports support the body is skipped.
 */
package com.meituan.android.paycommon.lib.WebView;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.MenuItem;

import com.meituan.android.paycommon.lib.activity.PayBaseActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

public class WebViewActivity extends PayBaseActivity {
  public static ChangeQuickRedirect changeQuickRedirect;
  private String url;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    Object[] objArr = {savedInstanceState};
    ChangeQuickRedirect changeQuickRedirect = WebViewActivity.changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "5042884cb4d6a0d5c95a62f90aade222",
            4611686018427387904L)) {
      PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "5042884cb4d6a0d5c95a62f90aade222");
      return;
    }
    super.onCreate(savedInstanceState);
    setContentView(R.layout.paycommon__activity_base_fragment);
    Uri data = getIntent().getData();
    if (data != null) {
      this.url = data.getQueryParameter("url");
      loadFragment();
    }
    // When the intent data lacks a usable url, a fragment may already have been committed above.
    // This second loadFragment then replaces it with one built from the default.
    if (TextUtils.isEmpty(this.url)) {
      this.url = getDefaultUrl();
      loadFragment();
    }
  }

  private void loadFragment() {
    Object[] objArr = new Object[0];
    ChangeQuickRedirect changeQuickRedirect = WebViewActivity.changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "ce23d98b2792bdf5517cee50b44ba0dc",
            4611686018427387904L)) {
      PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "ce23d98b2792bdf5517cee50b44ba0dc");
      return;
    }
    Fragment fragment = new WebViewFragment();
    Bundle arguments = new Bundle();
    arguments.putString("url", this.url);
    fragment.setArguments(arguments);
    // replace removes any fragment already in R.id.content, so repeated calls leave only the
    // newest. commitAllowingStateLoss commits even after state is saved, at the cost of the change
    // possibly not being restored.
    getSupportFragmentManager().beginTransaction().replace(R.id.content, fragment).commitAllowingStateLoss();
  }

  /**
   * Public and overridable, so subclasses can supply a fallback page; this base returns an empty
   * string.
   */
  public String getDefaultUrl() {
    return "";
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    Object[] objArr = {item};
    ChangeQuickRedirect changeQuickRedirect = WebViewActivity.changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "b6166d23410d266162757dd0db3383be",
            4611686018427387904L)) {
      return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "b6166d23410d266162757dd0db3383be")).booleanValue();
    } else if (item.getItemId() != android.R.id.home) {
      return super.onOptionsItemSelected(item);
    } else {
      // The home item is always consumed, and onBackPressed runs only when handleBackPressed
      // returns false.
      if (!handleBackPressed()) {
        onBackPressed();
      }
      return true;
    }
  }

  private boolean handleBackPressed() {
    Object[] objArr = new Object[0];
    ChangeQuickRedirect changeQuickRedirect = WebViewActivity.changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "6d70472a2e1c013b42a7d44eaca67027",
            4611686018427387904L)) {
      return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "6d70472a2e1c013b42a7d44eaca67027")).booleanValue();
    }
    WebViewFragment fragment = (WebViewFragment) getSupportFragmentManager().findFragmentById(R.id.content);
    // Returns false when no fragment sits in R.id.content or its finishActivity() returns false.
    // Only otherwise does goBack run and the press count as handled.
    if (fragment == null || !fragment.finishActivity()) {
      return false;
    }
    fragment.goBack();
    return true;
  }

  public static void start(Context context, String url) {
    Object[] objArr = {context, url};
    ChangeQuickRedirect changeQuickRedirect = WebViewActivity.changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "51cf1f53619eff61c12546dff2c950f1",
            4611686018427387904L)) {
      PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "51cf1f53619eff61c12546dff2c950f1");
    } else if (!TextUtils.isEmpty(url)) {
      // An empty or null url starts nothing. The url is appended as a query parameter, which
      // Uri.Builder encodes and onCreate decodes with getQueryParameter.
      Uri.Builder builder = Uri.parse("meituanpayment://www.meituan.com/web").buildUpon();
      builder.appendQueryParameter("url", url);
      Intent intent = new Intent("android.intent.action.VIEW", builder.build());
      // Restricting the intent to the caller's own package keeps the meituanpayment scheme from
      // resolving to another app.
      intent.setPackage(context.getPackageName());
      context.startActivity(intent);
    }
  }
}
