/*
 * Click listener that forwards each click, with its view, to onPreAddToHomeSecondClick on the
 * WebViewActivity given at construction. It keeps a strong reference to that activity, so a view
 * holding this listener also keeps the activity reachable.
 */
package com.sankuai.mhotel.egg.service.webs;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class PreAddToHomeSecondClickListener implements View.OnClickListener {

  public static ChangeQuickRedirect changeQuickRedirect;
  private final WebViewActivity activity;
  public PreAddToHomeSecondClickListener(WebViewActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    Object[] objArr = {view};
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    // When a loaded patch supports this method, it handles the click and the activity is not
    // called.
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "94e9ab59b85f68a67bd25bbb0985e0c5", 4611686018427387904L)) {
      PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "94e9ab59b85f68a67bd25bbb0985e0c5");
    } else {
      this.activity.onPreAddToHomeSecondClick(view);
    }
  }
}
