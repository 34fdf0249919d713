/*
 * Shows a test page whose automatic close is driven by query parameters on the data URI of the
 * launching Intent. onCreate reads autoClose, resultCode and resultData into fields. When
 * autoClose is positive, it posts a delayed task on the content view that ends the page in a way
 * chosen by resultCode. onDestroy removes that task so it cannot fire after the page is gone.
 */
package com.meituan.doraemon.debugpanel.mock.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import com.meituan.doraemon.debugpanel.mock.log.MockLog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

public class MockPage extends AppCompatActivity {
  public static ChangeQuickRedirect changeQuickRedirect;
  /**
   * Delay in milliseconds before the automatic close; the default 0, or any negative value,
   * schedules nothing.
   */
  private long timeOut;
  /**
   * Result code used when the page closes itself; its value picks one of three ways of ending in
   * the close task.
   */
  private int resultCode;
  private String resultData;
  /**
   * Kept so onDestroy can remove the same Runnable instance that was posted.
   */
  private Runnable closeTask;

  public MockPage() {
    Object[] args = new Object[0];
    // When PatchProxy reports support for this call, the work is handed to accessDispatch and the
    // default body below is skipped; every method here follows the same pattern.
    if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "c3e18a330a5cd2a60ca16a83d4eeef09", 4611686018427387904L)) {
      PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "c3e18a330a5cd2a60ca16a83d4eeef09");
      return;
    }
    this.timeOut = 0L;
    this.resultCode = 0;
  }

  public void onCreate(Bundle savedInstanceState) {
    Object[] args = new Object[]{savedInstanceState};
    if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "0a53d624151680ed7fb01bf3ea8c7d4a", 4611686018427387904L)) {
      PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "0a53d624151680ed7fb01bf3ea8c7d4a");
    } else {
      super.onCreate(savedInstanceState);
      this.setContentView(R.layout.activty_test_mc);
      if (this.getIntent() != null) {
        Uri uri = this.getIntent().getData();
        String auto = uri.getQueryParameter("autoClose");
        if (!TextUtils.isEmpty(auto)) {
          // A non-numeric value makes Long.parseLong throw NumberFormatException, which fails
          // onCreate.
          this.timeOut = Long.parseLong(auto);
        }

        String resultCodeString = uri.getQueryParameter("resultCode");
        if (!TextUtils.isEmpty(resultCodeString)) {
          this.resultCode = Integer.parseInt(resultCodeString);
        }

        this.resultData = uri.getQueryParameter("resultData");
      }

      if (this.timeOut > 0L) {
        // Example: autoClose=3000&resultCode=-1&resultData=ok closes the page after three seconds
        // with result -1 and the extra resultData set to "ok".
        this.findViewById(android.R.id.content).postDelayed(this.closeTask = new Runnable() {
          public static ChangeQuickRedirect changeQuickRedirect;

          public void run() {
            Object[] args = new Object[0];
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "10ef387d3209c0660cfe3f14f48012ca", 4611686018427387904L)) {
              PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "10ef387d3209c0660cfe3f14f48012ca");
            } else if (MockPage.this.resultCode == -1) {
              Intent intent = new Intent();
              intent.putExtra("resultData", MockPage.this.resultData);
              MockPage.this.setResult(MockPage.this.resultCode, intent);
              MockPage.this.finish();
            } else if (MockPage.this.resultCode == 0) {
              // 0 equals RESULT_CANCELED; the superclass back handling is used directly, bypassing
              // any onBackPressed override in this class.
              MockPage.super.onBackPressed();
            } else {
              // Any other code finishes the page without calling setResult.
              MockPage.this.finish();
            }

          }
        }, this.timeOut);
      }

      MockLog.i("MockPage onCreate");
    }
  }

  public void onDestroy() {
    Object[] args = new Object[0];
    if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "e7c09fd13eee84ef7b53e53dd238c745", 4611686018427387904L)) {
      PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "e7c09fd13eee84ef7b53e53dd238c745");
    } else {
      if (this.closeTask != null) {
        // Cancelling here keeps a pending close task from calling setResult or finish on a
        // destroyed page.
        this.findViewById(android.R.id.content).removeCallbacks(this.closeTask);
      }
      super.onDestroy();
      MockLog.i("MockPage onDestroy");
    }
  }
}
