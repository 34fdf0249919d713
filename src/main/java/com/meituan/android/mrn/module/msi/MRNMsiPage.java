/*
 * Implements the MSI page contract for an MRN screen, letting MSI look up React Native views by
 * their integer tag and show or hide a toast view. A page built with a root tag keeps its toast in
 * the shared MSIPageToastViewManager, keyed by that tag, and attaches it beside the React root
 * view. Without a usable root view it falls back to the toast slot of the current MRNBaseActivity.
 * Show and hide requests are posted to the UI thread before any view is touched, and
 * getAndCreateView reports size changes of a resolved node view to the caller's callback.
 */
package com.meituan.android.mrn.module.msi;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.facebook.common.logging.FLog;
import com.facebook.react.MRNRootView;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.UIManagerModule;
import com.google.gson.JsonObject;
import com.meituan.android.mrn.container.MRNBaseActivity;
import com.meituan.android.mrn.module.msi.msiviews.MRNMSIViewGroup;
import com.meituan.android.mrn.utils.UIThreadUtil;
import com.meituan.msi.page.IPage;
import com.meituan.msi.page.KeyBoardHelper;
import com.meituan.msi.page.PageViewGroup;
import com.meituan.msi.page.EnvFilter;
import com.meituan.msi.view.ToastView;
import com.meituan.robust.ChangeQuickRedirect;
import com.sankuai.mhotel.R;

public class MRNMsiPage implements IPage {
  public static ChangeQuickRedirect changeQuickRedirect;
  private ReactApplicationContext mReactApplicationContext;
  /**
   * -1 means no root tag; the second constructor leaves it so, which makes getRootView return null
   * and findView skip the per-root toast cache.
   */
  private int mRootTag = -1;
  private MSIViewGroup msiViewGroup;
  /**
   * Shared toast registry keyed by root tag, so a toast attached for one root can be found, reused
   * and removed by later calls for that tag.
   */
  @NonNull private MSIPageToastViewManager msiPageToastViewManager;


  public MRNMsiPage(ReactApplicationContext reactApplicationContext,
                    int rootTag,
                    @NonNull MSIPageToastViewManager msiPageToastViewManager) {
    this.mReactApplicationContext = reactApplicationContext;
    this.mRootTag = rootTag;
    this.msiPageToastViewManager = msiPageToastViewManager;
    msiViewGroup = new MSIViewGroup();
  }

  public MRNMsiPage(ReactApplicationContext reactApplicationContext,
                    @NonNull MSIPageToastViewManager msiPageToastViewManager) {
    this.mReactApplicationContext = reactApplicationContext;
    this.msiPageToastViewManager = msiPageToastViewManager;
    msiViewGroup = new MSIViewGroup();
  }

  @Override
  public String getPagePath() {
    return null;
  }

  @Override
  public PageViewGroup getViewGroup() {
    return msiViewGroup;
  }

  /**
   * Resolves MSI node IDs to native views; insert, remove and update are no-ops.
   */
  public class MSIViewGroup implements PageViewGroup {

    private MSIViewGroup() {
    }

    @Override
    public View findView(int nodeID, int type) {
      if (MRNMsiPage.this.mReactApplicationContext == null) {
        return null;
      }
      UIManagerModule uiManagerModule = MRNMsiPage.this.mReactApplicationContext
              .getNativeModule(UIManagerModule.class);
      if(uiManagerModule == null) {
        return null;
      }
      //nodeId和rootTag在rn内部存储及通讯都是int类型，这里拿到node，可能是root也可能是叶子节点
      View view = uiManagerModule.resolveView(nodeID);
      // MRN wrapper views are unwrapped so MSI receives the view placed inside, not the container.
      if (view instanceof MRNMSIViewGroup) {
        return ((MRNMSIViewGroup)view).getMsiView();
      }
      return view;
    }

    @Override
    public void insertView(View view, JsonObject jsonObject) {

    }

    @Override
    public void removeView(View view) {

    }

    @Override
    public void updateView(int i, JsonObject jsonObject) {

    }
  }
  @Override
  public void showView(int type, View view, ViewState params) {
    // Posts the work to the UI thread, where adding views and changing visibility take place; the
    // arguments are forwarded unchanged.
    UIThreadUtil.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        handleShowView(type, view, params);
      }
    });
  }
  /**
   * Looks up the view behind mRootTag. Returns null for a missing context, the -1 tag, a missing
   * UIManagerModule, or a view that is not a ViewGroup.
   */
  private ViewGroup getRootView() {
    if (mReactApplicationContext == null || mRootTag == -1) {
      return null;
    }
    UIManagerModule uiManagerModule = mReactApplicationContext
            .getNativeModule(UIManagerModule.class);
    if(uiManagerModule == null) {
      return null;
    }
    View view = uiManagerModule.resolveView(mRootTag);
    if (view instanceof ViewGroup) {
      return (ViewGroup) view;
    }
    return null;
  }
  /**
   * Prefers the per-root toast beside the React root view; the activity's toast is used only when
   * no root view resolves.
   */
  public void handleShowView(int type, View view, ViewState params) {
    ViewGroup rootView = getRootView();
    if (rootView != null) {
      ToastView toastView = msiPageToastViewManager.getToastViewByRootTag(mRootTag);
      // The first show for a tag adopts the passed view as the cached toast, kept hidden until
      // made visible below. Later shows reuse the cached toast and ignore the passed view.
      if (toastView == null) {
        toastView = (ToastView) view;
        msiPageToastViewManager.addToastView(mRootTag, toastView);
        toastView.setVisibility(View.GONE);
      }
      // A toast detached by an earlier hide is re-attached, but only as a sibling of an
      // MRNRootView whose parent is a ViewGroup.
      if (toastView.getParent() == null) {
        if (rootView instanceof MRNRootView && rootView.getParent() instanceof ViewGroup) {
          ((ViewGroup)rootView.getParent()).addView(toastView);
        }
      }
      toastView.setVisibility(View.VISIBLE);
    } else {
      Activity activity = getCurrentActivity();
      if (activity == null) {
        return;
      }
      // Activities other than MRNBaseActivity have no toast slot, so nothing is shown for them.
      if (activity instanceof MRNBaseActivity) {
        MRNBaseActivity baseActivity = (MRNBaseActivity) activity;
        ToastView toastView = baseActivity.getToastView();
        if (toastView == null) {
          toastView = (ToastView) view;
          baseActivity.setToastView(toastView);
          toastView.setVisibility(View.GONE);
        }
        if (toastView.getParent() == null) {
          baseActivity.getRootView().addView(toastView);
        }
        toastView.setVisibility(View.VISIBLE);
      }
    }
  }
  public Activity getCurrentActivity() {
    return mReactApplicationContext.getCurrentActivity();
  }
  @Override
  public View findView(int type, ViewState params) {
    // Checks the per-root cache first, and only for a real root tag. Otherwise it falls back to
    // the current MRNBaseActivity's toast, else null.
    ToastView toastView = mRootTag != -1 ? msiPageToastViewManager.getToastViewByRootTag(mRootTag) : null;
    if (toastView != null) {
      return toastView;
    }
    Activity activity = getCurrentActivity();
    if (activity == null) {
      return null;
    }
    if (activity instanceof MRNBaseActivity) {
      MRNBaseActivity mrnBaseActivity = (MRNBaseActivity) activity;
      return mrnBaseActivity.getToastView();
    }
    return null;
  }

  @Override
  public void hideView(int type, View view, ViewState params) {
    UIThreadUtil.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        handleHideView(type, view, params);
      }
    });
  }

  public void handleHideView(int type, View view, ViewState params) {
    // Only ToastView instances are handled; the toast is hidden and detached from its parent
    // before the caches are updated.
    if (view instanceof ToastView) {
      ToastView toast = (ToastView) view;
      toast.setVisibility(View.GONE);
      ViewParent parent = toast.getParent();
      if (parent instanceof ViewGroup) {
        ((ViewGroup) parent).removeView(toast);
      }
      ToastView cacheToastView = msiPageToastViewManager.getToastViewByRootTag(mRootTag);
      // Clears only the cache holding this exact toast. The per-root entry is cleared if it
      // matches, and the activity slot only when there is no per-root entry. If the per-root cache
      // holds a different toast, neither is cleared.
      if (cacheToastView != null && cacheToastView == toast) {
        msiPageToastViewManager.removeToastView(mRootTag);
      } else if (cacheToastView == null) {
        Activity currentActivity = getCurrentActivity();
        if (currentActivity instanceof MRNBaseActivity) {
          MRNBaseActivity mrnBaseActivity = (MRNBaseActivity) currentActivity;
          if (mrnBaseActivity.getToastView() == toast) {
            mrnBaseActivity.setToastView(null);
          }
        }
      }
    }
  }

  /**
   * Resolves pageViewNodeId as a React tag and registers a size listener once per view. Returns
   * null when the module is absent, the ID is empty or unparsable, or no view matches.
   */
  @Override
  public View getAndCreateView(int viewId, String pageViewNodeId, EnvFilter callback) {
    UIManagerModule uiManagerModule = mReactApplicationContext.getNativeModule(UIManagerModule.class);
    if (uiManagerModule == null) {
      return null;
    }
    View simpleView = null;
    try {
      // "42" resolves tag 42, while "abc" or a value beyond int range throws
      // NumberFormatException, is logged, and leaves the result null.
      if (!TextUtils.isEmpty(pageViewNodeId)) {
        simpleView = uiManagerModule.resolveView(Integer.valueOf(pageViewNodeId));
      }
    } catch (NumberFormatException e) {
      FLog.e("MRNMsiPage", "转换异常:" + pageViewNodeId);
    }

    if (simpleView != null) {
      // The view tag records that a listener is already attached, so repeat calls return the view
      // without stacking listeners.
      Object flag = simpleView.getTag(R.id.has_add_layout_change_listener);
      if (flag != null && flag instanceof Boolean && (Boolean) flag) {
        return simpleView;
      }
      simpleView.addOnLayoutChangeListener(
          new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(
                View v,
                int left,
                int top,
                int right,
                int bottom,
                int oldLeft,
                int oldTop,
                int oldRight,
                int oldBottom) {
              // Fires only on size changes. Moving from left 0, right 100 to left 10, right 110
              // keeps the width at 100 and does not notify.
              if (oldRight - oldLeft != right - left || oldBottom - oldTop != bottom - top) {
                callback.onViewChanged(v);
              }
            }
          });

      // Set only after the listener is added, so the marker never claims a listener that was not
      // attached.
      simpleView.setTag(R.id.has_add_layout_change_listener, true);
    }

    return simpleView;
  }

  @Override
  public KeyBoardHelper getKeyBoard() {
    return null;
  }
}
