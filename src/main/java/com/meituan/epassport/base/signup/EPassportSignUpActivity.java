/*
 * Shows the sign-up screen: the activity drops the title bar, inflates a shared container layout
 * and, on a fresh start only, places a sign-up fragment in it. The fragment is built from text
 * looked up by key, an empty string and true.
 */
package com.meituan.epassport.base.signup;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;

import com.meituan.epassport.base.utils.EpassportTextUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

public class EPassportSignUpActivity extends AppCompatActivity {

  /**
   * Passed to PatchProxy.isSupport in onCreate to decide whether that call is redirected.
   */
  public static ChangeQuickRedirect changeQuickRedirect;

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    // When the proxy reports support, accessDispatch takes the call and the method returns before
    // super.onCreate, so none of the setup below runs.
    if (PatchProxy.isSupport(
        new Object[] {savedInstanceState},
        this,
        changeQuickRedirect,
        false,
        "7b6804450d6d061d9f00424b3b4e7d2f",
        4611686018427387904L)) {
      PatchProxy.accessDispatch(
          new Object[] {savedInstanceState},
          this,
          changeQuickRedirect,
          false,
          "7b6804450d6d061d9f00424b3b4e7d2f");
      return;
    }
    super.onCreate(savedInstanceState);
    // The window feature is requested before setContentView, because it must be set before any
    // content is added.
    supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.epassport_activity_common_layout);
    // On recreation the fragment restored into the container is kept.
    if (savedInstanceState == null) {
      // The text for the key is used when available; otherwise the given string is the fallback.
      EPassportSignUpFragment fragment =
          EPassportSignUpFragment.instance(
              EpassportTextUtils.getI18nText("ep_sdk_merchant_registration_process",
                  "\u5546\u5bb6\u6ce8\u518c"), "", true);
      // The commit runs immediately, so the fragment is attached before onCreate returns. It also
      // tolerates state that has already been saved.
      getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment)
          .commitNowAllowingStateLoss();
    }
  }
}
