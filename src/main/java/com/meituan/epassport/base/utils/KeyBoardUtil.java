/*
 * Shows or hides the soft keyboard for a given view through the system InputMethodManager. Showing
 * moves focus to the view at once and asks for the keyboard only after a 666 ms delay on the
 * view's message queue. Hiding acts immediately and uses the window token of the view's window.
 */
package com.meituan.epassport.base.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 键盘操作
 */
public class KeyBoardUtil {

  public static ChangeQuickRedirect changeQuickRedirect;

  /**
   * Show keyboard
   *
   * @param view view
   */
  public static void showKeyboard(View view) {
    if (PatchProxy.isSupport(new Object[]{view}, null, changeQuickRedirect, true, "841d2c62c7d60b7410f482bf68d9f52b", 4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[]{view}, null, changeQuickRedirect, true, "841d2c62c7d60b7410f482bf68d9f52b");
      return;
    }
    // The runnable runs later on the view's queue, so the requestFocus call at the end of this
    // method has already run when showSoftInput asks for the keyboard.
    view.postDelayed(new Runnable() {
      @Override
      public void run() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "563049ef0a83d268ed7199a2f1cbb546", 4611686018427387904L)) {
          PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "563049ef0a83d268ed7199a2f1cbb546");
          return;
        }
        if (PatchProxy.isSupport(new Object[]{view}, null, changeQuickRedirect, true, "706447e76627b0a8562fe7ba2b6879f8", 4611686018427387904L)) {
          PatchProxy.accessDispatch(new Object[]{view}, null, changeQuickRedirect, true, "706447e76627b0a8562fe7ba2b6879f8");
          return;
        }
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flag 0 passes neither SHOW_IMPLICIT nor SHOW_FORCED.
        imm.showSoftInput(view, 0);
      }
    }, 666L);
    // Runs at once, before the delayed runnable, even though it is written after it.
    view.requestFocus();
  }

  /**
   * Hide keyboard
   *
   * @param view view
   */
  public static void hideKeyboard(View view) {
    if (PatchProxy.isSupport(new Object[]{view}, null, changeQuickRedirect, true, "44441986c0effe135f2006879c4c1600", 4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[]{view}, null, changeQuickRedirect, true, "44441986c0effe135f2006879c4c1600");
      return;
    }
    InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    // The request goes by the window token of the view's window rather than by the view itself,
    // with no flags.
    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
  }
}
