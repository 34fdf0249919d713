/*
 * Hosts one Fragment, built from a page URL, inside this FrameLayout, and reports its state to
 * React Native as events. setPageUrl removes the old fragment, builds a new one, and adds it to a
 * container through a fragment manager that is looked up from the view tree and then cached.
 * Inside React Native, if the container cannot be found yet, the add is deferred, and the attach
 * listener retries it once per attach. didDisappear hides the fragment behind a screenshot, and
 * didAppear shows it again, removing the screenshot 200 ms later. Each requestLayout or
 * forceLayout posts one measure pass, which sends onChangeHeight whenever the measured size
 * differs from the last size reported.
 */
package com.meituan.android.mrn.component.pageview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.facebook.common.logging.FLog;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.PixelUtil;
import com.facebook.react.uimanager.RootViewUtil;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.UIManagerModule;
import com.facebook.react.uimanager.events.NativeGestureUtil;
import com.meituan.android.mrn.component.bottomSheet.IRCTBottomContentView;
import com.meituan.android.mrn.component.utils.ViewGroupUtils;
import com.meituan.android.mrn.horn.ComponentHornDelegate;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.android.knb.listener.OnFinishHandler;

public class MRNPageView extends FrameLayout implements IRCTBottomContentView, IMRNPageViewCallback {

    private static final String TAG = "MRNPageView";
    /**
     * This static field is shared by all instances and by the anonymous runnables and listeners
     * below. It is passed to every PatchProxy check in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The single hosted fragment. createFragment overwrites it, and unMountFragment removes it
     * from the manager but leaves the reference set.
     */
    private Fragment mFragment;
    /**
     * The last non-empty URL accepted by setPageUrl(String). A repeat of the same URL is compared
     * against it and ignored.
     */
    private String mPageUrl;
    /**
     * When true, mMeasureAndLayout does nothing at all, so this view neither measures itself nor
     * sends onChangeHeight.
     */
    private boolean mIsForceHeight = false;
    /**
     * The view is created GONE in init, shown with a bitmap by lockMaxLifecycle, and set GONE
     * again by mHideShotViewRunnable; the bitmap itself is left in place.
     */
    private ImageView mShotView; // 页面不可见时展示的截图
    /**
     * Defaults to true. When false, dispatchTouchEvent tells React Native that a native gesture
     * has started on each ACTION_DOWN.
     */
    private boolean mIsEventBubbling = true;
    /**
     * Set by mountFragment when, inside React Native, either the root view or the container cannot
     * be found. onViewAttachedToWindow reads it and clears it.
     */
    private boolean mNeedRemount = false;
    /**
     * Filled lazily by getFragmentManager. While the lookup returns null the field stays null, so
     * the lookup runs again on the next call.
     */
    private FragmentManager mFragmentManager = null;
    /**
     * Together with lastWidth, -1 means no size has been reported yet. Measured sizes are never
     * negative, so the first measure pass always sends an event.
     */
    private int lastHeight = -1;
    private int lastWidth = -1;
    /**
     * The handler installed by interceptInnerContainerCloseEvent reads this value when the
     * fragment finishes. It therefore decides at that moment whether the close is reported and
     * consumed.
     */
    private boolean mEnableInterceptInnerContainerCloseEvent = false;

    /**
     * Read only in init, and only when the context is a ThemedReactContext. Together with
     * newContainerId, getContainerId uses it to choose which view id receives the fragment.
     */
    private boolean enableFixId = false;
    /**
     * Stays -1 unless init created the inner container. getContainerId falls back to getId() when
     * the value is -1.
     */
    private int newContainerId = -1;

    /**
     * All four constructors end in the same init call. When the PatchProxy check succeeds, init is
     * skipped, and no container, screenshot view or attach listener is set up.
     */
    public MRNPageView(@NonNull Context context) {
        super(context);
        Object[] objects = new Object[]{context};
        ChangeQuickRedirect changeQuickRedirect = MRNPageView.changeQuickRedirect;
        if (PatchProxy.isSupport(objects, this, changeQuickRedirect, false, "e710be546b7110336355135a3ab5bb92", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objects, this, changeQuickRedirect, false, "e710be546b7110336355135a3ab5bb92");
            return;
        }
        init(context);
    }

    public MRNPageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        Object[] objects = new Object[]{context, attrs};
        ChangeQuickRedirect changeQuickRedirect = MRNPageView.changeQuickRedirect;
        if (PatchProxy.isSupport(objects, this, changeQuickRedirect, false, "81cb2f184616daafa45feaff2f4844b4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objects, this, changeQuickRedirect, false, "81cb2f184616daafa45feaff2f4844b4");
            return;
        }
        init(context);
    }

    public MRNPageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Object[] objects = new Object[]{context, attrs, defStyleAttr};
        ChangeQuickRedirect changeQuickRedirect = MRNPageView.changeQuickRedirect;
        if (PatchProxy.isSupport(objects, this, changeQuickRedirect, false, "cce9af077b93c6d4fe79c5549a2926fe", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objects, this, changeQuickRedirect, false, "cce9af077b93c6d4fe79c5549a2926fe");
            return;
        }
        init(context);
    }

    /**
     * With a ThemedReactContext, isInReactNative is true. init may then add the inner fragment
     * container, and the events below are dispatched.
     */
    public MRNPageView(@NonNull ThemedReactContext context) {
        super(context);
        Object[] objects = new Object[]{context};
        ChangeQuickRedirect changeQuickRedirect = MRNPageView.changeQuickRedirect;
        if (PatchProxy.isSupport(objects, this, changeQuickRedirect, false, "68c16d7442a3f4e0e571774128725bb9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objects, this, changeQuickRedirect, false, "68c16d7442a3f4e0e571774128725bb9");
            return;
        }
        init(context);
    }

    /**
     * Builds the fixed children in order. The optional inner container is added first and the
     * screenshot view after it, so the screenshot draws above the fragment's container.
     */
    private void init(Context context) {
        Object[] objects = new Object[]{context};
        ChangeQuickRedirect changeQuickRedirect = MRNPageView.changeQuickRedirect;
        if (PatchProxy.isSupport(objects, this, changeQuickRedirect, false, "3c48fd25998b8cba99d19698617b669e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objects, this, changeQuickRedirect, false, "3c48fd25998b8cba99d19698617b669e");
            return;
        }
        if (isInReactNative()) {
            enableFixId = ComponentHornDelegate.getHornConfig().enableFixPageViewId();
            // The inner container gets a freshly generated id and fills this view. The fragment is
            // then added by that id rather than by this view's own id.
            if (enableFixId) {
                FrameLayout newContainer = new FrameLayout(context);
                newContainerId = MRNPageViewUtils.generateViewId();
                newContainer.setId(newContainerId);
                addView(newContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }

        // The listener is attached here so that a mount deferred by mountFragment can be retried
        // the next time this view is attached.
        addOnAttachStateChangeListener(mOnAttachStateChangeListener);
        mShotView = new ImageView(getContext());
        addView(mShotView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mShotView.setVisibility(GONE);
    }

    public void setPageUrl(String pageUrl) {
        Object[] objects = new Object[]{pageUrl};
        ChangeQuickRedirect changeQuickRedirect = MRNPageView.changeQuickRedirect;
        if (PatchProxy.isSupport(objects, this, changeQuickRedirect, false, "415511060c47b6fd50976c93a42b9ded", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objects, this, changeQuickRedirect, false, "415511060c47b6fd50976c93a42b9ded");
            return;
        }

        // A missing context ends the call before mPageUrl is touched, so the same URL can be
        // applied again later.
        if (getContext() == null) {
            return;
        }
        // An empty URL, or the same URL set twice, leaves the current fragment as it is; for
        // example, setting "a" and then "a" again builds only one fragment. The old fragment is
        // removed before createFragment runs, because createFragment overwrites mFragment and the
        // old one could no longer be removed afterwards.
        if (!TextUtils.isEmpty(pageUrl) && !pageUrl.equals(mPageUrl)) {
            this.mPageUrl = pageUrl;
            unMountFragment();
            createFragment(pageUrl);
            mountFragment();
        }
    }

    public void setForceHeight(boolean isForceHeight) {
        this.mIsForceHeight = isForceHeight;
    }

    public void setMotionEventBubbling(boolean isEventBubbling) {
        this.mIsEventBubbling = isEventBubbling;
    }

    public void setInterceptInnerContainerCloseEvent(boolean enableInterceptInnerContainerCloseEvent) {
        // The boolean is boxed as a Byte, 1 or 0, for the argument array.
        Object[] objects = new Object[]{new Byte(enableInterceptInnerContainerCloseEvent ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect = MRNPageView.changeQuickRedirect;
        if (PatchProxy.isSupport(objects, this, changeQuickRedirect, false, "bbe777eb9cd3de5c5a7efcbbcc698918", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objects, this, changeQuickRedirect, false, "bbe777eb9cd3de5c5a7efcbbcc698918");
            return;
        }
        mEnableInterceptInnerContainerCloseEvent = enableInterceptInnerContainerCloseEvent;
        // Installs the handler on the current fragment if it is a FinishHandlerProvider. The
        // handler reads the field when it runs, so this new value takes effect there as well.
        interceptInnerContainerCloseEvent();
    }

    /**
     * Called when the page becomes visible again. It undoes didDisappear.
     */
    public void didAppear() {
        Object[] objects = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = MRNPageView.changeQuickRedirect;
        if (PatchProxy.isSupport(objects, this, changeQuickRedirect, false, "43f27626a4f349882199091e2b8d475b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objects, this, changeQuickRedirect, false, "43f27626a4f349882199091e2b8d475b");
            return;
        }
        unlockMaxLifecycle();
    }

    /**
     * Called when the page leaves view. The fragment is hidden behind a screenshot of its last
     * frame.
     */
    public void didDisappear() {
        Object[] objects = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = MRNPageView.changeQuickRedirect;
        if (PatchProxy.isSupport(objects, this, changeQuickRedirect, false, "0c319f32d1d8171d0263c32018015f9e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objects, this, changeQuickRedirect, false, "0c319f32d1d8171d0263c32018015f9e");
            return;
        }
        lockMaxLifecycle();
    }

    private FragmentManager getFragmentManager() {
        Object[] objects = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = MRNPageView.changeQuickRedirect;
        if (PatchProxy.isSupport(objects, this, changeQuickRedirect, false, "7964d0891fc65a8787c541a58a3ae184", 4611686018427387904L)) {
            return (FragmentManager) PatchProxy.accessDispatch(objects, this, changeQuickRedirect, false, "7964d0891fc65a8787c541a58a3ae184");
        }
        // The lookup walks the view tree, and its cost is logged. A non-null result is kept for
        // the life of this view.
        if (mFragmentManager == null) {
            long start = System.currentTimeMillis();
            mFragmentManager = ViewGroupUtils.getFragmentManager(this);
            Log.d(TAG, "ViewGroupUtils.getFragmentManager costTime:" + (System.currentTimeMillis() - start) + "ms");
        }
        return mFragmentManager;
    }

    private void lockMaxLifecycle() {
        Object[] objects = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = MRNPageView.changeQuickRedirect;
        if (PatchProxy.isSupport(objects, this, changeQuickRedirect, false, "2ab61de86db9e5c92e70a925e9f2dec4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objects, this, changeQuickRedirect, false, "2ab61de86db9e5c92e70a925e9f2dec4");
            return;
        }

        if (mFragment == null) {
            return;
        }

        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager == null) {
            return;
        }

        // Only a resumed fragment is hidden. The screenshot is taken before the hide, while the
        // fragment's view still holds its last frame.
        if (mFragment.isResumed()) {
            try {
                Bitmap shotBitmap = takeScreenShot();
                if (shotBitmap != null) {
                    mShotView.setImageBitmap(shotBitmap);
                    mShotView.setVisibility(VISIBLE);
                }
            } catch (Throwable e) {

            }
            // commitAllowingStateLoss lets the hide be committed even after the host has saved its
            // state; the change is dropped on restore instead of throwing.
            fragmentManager.beginTransaction().hide(mFragment).commitAllowingStateLoss();
        }
    }

    private void unlockMaxLifecycle() {
        Object[] objects = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = MRNPageView.changeQuickRedirect;
        if (PatchProxy.isSupport(objects, this, changeQuickRedirect, false, "d952c63bc23540bde9557cdea472c741", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objects, this, changeQuickRedirect, false, "d952c63bc23540bde9557cdea472c741");
            return;
        }

        if (mFragment == null) {
            return;
        }

        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager == null) {
            return;
        }

        // Acts only on a hidden fragment, so didAppear without an earlier didDisappear does
        // nothing.
        if (mFragment.isHidden()) {
            fragmentManager.beginTransaction().show(mFragment).commitAllowingStateLoss();
            // Any pending hide is removed before the new one is posted, so rapid repeated appears
            // restart the 200 ms wait instead of stacking runs. Until then the screenshot covers
            // the fragment while it redraws.
            removeCallbacks(mHideShotViewRunnable);
            postDelayed(mHideShotViewRunnable, 200);
        }
    }

    private void mountFragment() {
        Object[] objects = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = MRNPageView.changeQuickRedirect;
        if (PatchProxy.isSupport(objects, this, changeQuickRedirect, false, "c91a1acdde35ea1cfed89efbd9faedaa", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objects, this, changeQuickRedirect, false, "c91a1acdde35ea1cfed89efbd9faedaa");
            return;
        }

        // Does nothing without a fragment. A missing manager is only logged, and mNeedRemount
        // stays unset in that case.
        if (mFragment == null) {
            return;
        }
        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager == null) {
            Log.e(TAG, "mountFragment but fragment manager is null!");
            return;
        }

        // Inside React Native, the container is searched from the React root view. Without the
        // root or the container, the add is deferred to the next attach instead of being
        // attempted. Exceptions from the transaction are printed, not rethrown.
        if (isInReactNative()) {
            ReactRootView rootView = ViewGroupUtils.findRootView(this);
            if (rootView != null) {
                View fragmentContainer = rootView.findViewById(getContainerId());
                if (fragmentContainer != null) {
                    try {
                        FragmentTransaction transaction = fragmentManager.beginTransaction();
                        transaction.add(getContainerId(), mFragment, getFragmentTag());
                        transaction.commitAllowingStateLoss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    mNeedRemount = true;
                }
            } else {
                mNeedRemount = true;
            }
        } else {
            // Outside React Native, the fragment is added to the container id directly, with no
            // lookup and no deferral.
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(getContainerId(), mFragment, getFragmentTag());
            transaction.commitAllowingStateLoss();
        }


    }

    private void unMountFragment() {
        Object[] objects = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = MRNPageView.changeQuickRedirect;
        if (PatchProxy.isSupport(objects, this, changeQuickRedirect, false, "40a00497b28ba7f67d50962ad510e510", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objects, this, changeQuickRedirect, false, "40a00497b28ba7f67d50962ad510e510");
            return;
        }

        // Only a fragment that is currently added is removed. The mFragment reference is kept, so
        // later lock or unlock calls still see it.
        if (mFragment != null && mFragment.isAdded()) {
            FragmentManager fragmentManager = getFragmentManager();
            if (fragmentManager == null) {
                return;
            }
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.remove(mFragment);
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * 当需要宿主管理Fragment时，调用该方法
     */
    public void setPageUrl(FragmentManager fragmentManager, String pageUrl) {
        // The given manager is used for this one add and is not stored in mFragmentManager.
        // mPageUrl is left as it was, and there is no root-view or container check as in
        // mountFragment.
        Object[] objects = new Object[]{fragmentManager, pageUrl};
        ChangeQuickRedirect changeQuickRedirect = MRNPageView.changeQuickRedirect;
        if (PatchProxy.isSupport(objects, this, changeQuickRedirect, false, "f653ef6ece9a25e22520afbaea65dc00", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objects, this, changeQuickRedirect, false, "f653ef6ece9a25e22520afbaea65dc00");
            return;
        }
        this.mFragment = createFragment(pageUrl);
        if (mFragment != null) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(getContainerId(), mFragment, getFragmentTag());
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * Public, and it replaces mFragment as a side effect. It also installs the finish handler on
     * the new fragment, so the intercept setting carries over to each new fragment.
     */
    public Fragment createFragment(String pageUrl) {
        Object[] objects = new Object[]{pageUrl};
        ChangeQuickRedirect changeQuickRedirect = MRNPageView.changeQuickRedirect;
        if (PatchProxy.isSupport(objects, this, changeQuickRedirect, false, "3aeee2b434ba570e4d3b6e79211d6507", 4611686018427387904L)) {
            return (Fragment) PatchProxy.accessDispatch(objects, this, changeQuickRedirect, false, "3aeee2b434ba570e4d3b6e79211d6507");
        }
        mFragment = MRNPageViewUtils.createFragment(getContext(), pageUrl, this);
        interceptInnerContainerCloseEvent();
        return mFragment;
    }

    @Override
    public void requestLayout() {
        // After the normal request, a self-measure pass is posted to the message queue. Removing
        // any pending one first means several requests before it runs end in a single pass.
        Object[] objects = new Object[]{};
        ChangeQuickRedirect changeQuickRedirect = MRNPageView.changeQuickRedirect;
        if (PatchProxy.isSupport(objects, this, changeQuickRedirect, false, "e4d564a3698446a3266910013f688ba8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objects, this, changeQuickRedirect, false, "e4d564a3698446a3266910013f688ba8");
            return;
        }
        super.requestLayout();
        if (getContext() != null) {
            removeCallbacks(mMeasureAndLayout);
            post(mMeasureAndLayout);
        }
    }

    @Override
    public void forceLayout() {
        // Mirrors requestLayout, so a forced layout also leads to exactly one pending measure
        // pass.
        Object[] objects = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = MRNPageView.changeQuickRedirect;
        if (PatchProxy.isSupport(objects, this, changeQuickRedirect, false, "e9d1d06e18f79d7f786777a9f896f862", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objects, this, changeQuickRedirect, false, "e9d1d06e18f79d7f786777a9f896f862");
            return;
        }
        super.forceLayout();
        if (getContext() != null) {
            removeCallbacks(mMeasureAndLayout);
            post(mMeasureAndLayout);
        }
    }

    /**
     * 禁用事件冒泡时，在收到{@link MotionEvent#ACTION_DOWN}后通知RN原生手势已开始，
     * 使JS侧不再处理本次触摸，事件交由MRNPageView内部的UI响应。
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        Object[] objects = new Object[]{ev};
        ChangeQuickRedirect changeQuickRedirect = MRNPageView.changeQuickRedirect;
        if (PatchProxy.isSupport(objects, this, changeQuickRedirect, false, "f148d6b05cfde85f15503eb742483d99", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(objects, this, changeQuickRedirect, false, "f148d6b05cfde85f15503eb742483d99");
        }
        // Only ACTION_DOWN triggers the notice, and only inside a React root view. The event is
        // always passed on to super, and its result is returned.
        if (!mIsEventBubbling && ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (RootViewUtil.getRootView(this) != null) {
                NativeGestureUtil.notifyNativeGestureStarted(this, ev);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onDestroy() {
        // Removes the added fragment and stops attach-time remounts. Posted runnables are not
        // cancelled here.
        Object[] objects = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = MRNPageView.changeQuickRedirect;
        if (PatchProxy.isSupport(objects, this, changeQuickRedirect, false, "3e129ba5172060427c875b738f1d036b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objects, this, changeQuickRedirect, false, "3e129ba5172060427c875b738f1d036b");
            return;
        }
        unMountFragment();
        removeOnAttachStateChangeListener(mOnAttachStateChangeListener);
    }

    private int getContainerId() {
        Object[] objects = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = MRNPageView.changeQuickRedirect;
        if (PatchProxy.isSupport(objects, this, changeQuickRedirect, false, "d2e808ad3bd6b70c7a12707151415294", 4611686018427387904L)) {
            return (int) PatchProxy.accessDispatch(objects, this, changeQuickRedirect, false, "d2e808ad3bd6b70c7a12707151415294");
        }
        // For example, with enableFixId true and newContainerId 5, the result is 5. With
        // enableFixId false, or newContainerId -1, it is this view's own id.
        return enableFixId && newContainerId != -1 ? newContainerId : getId();
    }

    private String getFragmentTag() {
        Object[] objects = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = MRNPageView.changeQuickRedirect;
        if (PatchProxy.isSupport(objects, this, changeQuickRedirect, false, "f88c7df823cea91da5d1441ef3147f7b", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objects, this, changeQuickRedirect, false, "f88c7df823cea91da5d1441ef3147f7b");
        }
        // For example, container id 5 gives the tag "mrn_page_fragment_5".
        return "mrn_page_fragment_" + getContainerId();
    }

    private Bitmap takeScreenShot() {
        Object[] objects = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = MRNPageView.changeQuickRedirect;
        if (PatchProxy.isSupport(objects, this, changeQuickRedirect, false, "495600496e5de2e2001860dbae88e487", 4611686018427387904L)) {
            return (Bitmap) PatchProxy.accessDispatch(objects, this, changeQuickRedirect, false, "495600496e5de2e2001860dbae88e487");
        }

        // Returns null when there is no fragment or no fragment view yet; lockMaxLifecycle then
        // hides the fragment without an overlay.
        if (mFragment == null) {
            return null;
        }
        View fragmentView = mFragment.getView();
        if (fragmentView == null) {
            return null;
        }

        // The width is the view's full width, and the height is only its on-screen visible part.
        // For example, a 1080 x 2400 px view with 600 px visible gives a 1080 x 600 crop taken
        // from row 0.
        final int width = fragmentView.getWidth();
        final Rect rect = new Rect();
        fragmentView.getGlobalVisibleRect(rect);
        final int height = rect.height();
        fragmentView.setDrawingCacheEnabled(true);
        fragmentView.buildDrawingCache();
        try {
            Bitmap drawingCacheBitmap = fragmentView.getDrawingCache();
            if (drawingCacheBitmap == null) {
                return null;
            }
            // The height is capped by the cache bitmap's height, so the crop cannot run past the
            // bitmap's bottom edge.
            return Bitmap.createBitmap(drawingCacheBitmap, 0, 0, width, Math.min(height, drawingCacheBitmap.getHeight()), null, false);
        } catch (Throwable throwable) {
            FLog.e(TAG, "takeScreenShot", throwable);
        } finally {
            // The drawing cache is turned off on every path, including the early null return and
            // the caught failure.
            fragmentView.setDrawingCacheEnabled(false);
        }
        return null;
    }

    /**
     * Posted by requestLayout and forceLayout. It measures this view at its current width with no
     * height limit, lays it out again within its current bounds, and reports the resulting content
     * size.
     */
    private Runnable mMeasureAndLayout = new Runnable() {
        @Override
        public void run() {
            Object[] objects = new Object[]{};
            ChangeQuickRedirect changeQuickRedirect = MRNPageView.changeQuickRedirect;
            if (PatchProxy.isSupport(objects, this, changeQuickRedirect, false, "e802a749de6ea290205fa8409fe588fd", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objects, this, changeQuickRedirect, false, "e802a749de6ea290205fa8409fe588fd");
                return;
            }
            // When the height is forced, this pass is skipped, so the outer layout alone decides
            // the height and no size event is sent.
            if (!mIsForceHeight) {
                int widthMeasureSpec = MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY);
                int heightMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
                measure(widthMeasureSpec, heightMeasureSpec);
                // The current left, top, right and bottom are reused, so this view's own frame
                // does not move. Only its children are laid out again with the new measurement.
                layout(getLeft(), getTop(), getRight(), getBottom());

                // The width spec is EXACTLY and the height spec is UNSPECIFIED, so the measured
                // height is the content height. The event reports this width and content height.
                final int subViewHeight = getMeasuredHeight();
                final int subViewWidth = getMeasuredWidth();
                // An event is sent only when the width or the height changed. For example,
                // measuring 1080 x 2400 twice in a row sends one event.
                if (subViewHeight != lastHeight || subViewWidth != lastWidth) {
                    notifyHeightChanged(subViewHeight, subViewWidth);
                    lastHeight = subViewHeight;
                    lastWidth = subViewWidth;
                }
            }
        }
    };

    private boolean isInReactNative() {
        Object[] objects = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = MRNPageView.changeQuickRedirect;
        if (PatchProxy.isSupport(objects, this, changeQuickRedirect, false, "cd8b81741aa66ac3c7e36afdf0decdb8", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(objects, this, changeQuickRedirect, false, "cd8b81741aa66ac3c7e36afdf0decdb8");
        }
        // Nearly all React Native behaviour here depends on this check: the inner container, the
        // deferred mount, and the size and status events.
        return getContext() instanceof ThemedReactContext;
    }

    /**
     * The arguments are height first, then width. Both are converted from pixels to
     * density-independent units; for example, 2400 px at density 3 becomes 800.
     */
    private void notifyHeightChanged(int height, int width) {
        Object[] objects = new Object[]{height, width};
        ChangeQuickRedirect changeQuickRedirect = MRNPageView.changeQuickRedirect;
        if (PatchProxy.isSupport(objects, this, changeQuickRedirect, false, "4ff4997f01cfbfa780139b2ebf9b96a5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objects, this, changeQuickRedirect, false, "4ff4997f01cfbfa780139b2ebf9b96a5");
            return;
        }
        try {
            if (isInReactNative()) {
                WritableMap params = Arguments.createMap();
                params.putDouble("height", PixelUtil.toDIPFromPixel(height));
                params.putDouble("width", PixelUtil.toDIPFromPixel(width));
                ((ThemedReactContext) getContext()).getNativeModule(UIManagerModule.class).getEventDispatcher().dispatchEvent(
                        MRNPageViewEvent.obtain(getId(), "onChangeHeight", params)
                );
            }
        } catch (Exception ex) {
            // Failures are logged and swallowed, so a failed size report never breaks the measure
            // pass that called it.
            FLog.e("[MRNPageView@notifyHeightChanged]", null, ex);
        }
    }

    @Override
    public void onStatusChanged(MRNPageViewStatus status, int errorCode, String errorMessage) {
        Object[] objects = new Object[]{status, errorCode, errorMessage};
        ChangeQuickRedirect changeQuickRedirect = MRNPageView.changeQuickRedirect;
        if (PatchProxy.isSupport(objects, this, changeQuickRedirect, false, "e3c41c44c53f79574ac0d8200de377db", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objects, this, changeQuickRedirect, false, "e3c41c44c53f79574ac0d8200de377db");
            return;
        }
        // Only load failure and load success produce events. Any other status is just logged. A
        // failure carries errorCode and errorMsg, and success carries no data.
        if (isInReactNative()) {
            FLog.i("[MRNPageView@onStatusChanged]", "MRNPageViewStatus " + status);
            if (status == MRNPageViewStatus.STATUS_LOAD_FAIL) {
                WritableMap params = Arguments.createMap();
                params.putInt("errorCode", errorCode);
                params.putString("errorMsg", errorMessage);
                ((ThemedReactContext) getContext()).getNativeModule(UIManagerModule.class).getEventDispatcher().dispatchEvent(
                        MRNPageViewEvent.obtain(getId(), "onLoadingFail", params)
                );
            } else if (status == MRNPageViewStatus.STATUS_LOAD_SUCCESS) {
                ((ThemedReactContext) getContext()).getNativeModule(UIManagerModule.class).getEventDispatcher().dispatchEvent(
                        MRNPageViewEvent.obtain(getId(), "onLoadingSuccess", null)
                );
            }
        }
    }

    private void interceptInnerContainerCloseEvent() {
        Object[] objects = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = MRNPageView.changeQuickRedirect;
        if (PatchProxy.isSupport(objects, this, changeQuickRedirect, false, "cb6ced774b02bfafe65393230a6307ae", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objects, this, changeQuickRedirect, false, "cb6ced774b02bfafe65393230a6307ae");
            return;
        }
        // Has no effect unless the fragment is a FinishHandlerProvider. A fragment of another type
        // keeps its own finish behaviour.
        if (mFragment instanceof FinishHandlerProvider) {
            ((FinishHandlerProvider) mFragment).setOnFinishHandler(new OnFinishHandler() {
                @Override
                public boolean onFinish() {
                    Object[] objects = new Object[0];
                    ChangeQuickRedirect changeQuickRedirect = MRNPageView.changeQuickRedirect;
                    if (PatchProxy.isSupport(objects, this, changeQuickRedirect, false, "6112b83b9f76fa2325193b41edb3cdb2", 4611686018427387904L)) {
                        return (boolean) PatchProxy.accessDispatch(objects, this, changeQuickRedirect, false, "6112b83b9f76fa2325193b41edb3cdb2");
                    }
                    // When the flag is true, the close is reported to JS and the handler returns
                    // true. When it is false, nothing is sent and it returns false.
                    if (mEnableInterceptInnerContainerCloseEvent) {
                        ((ThemedReactContext) getContext()).getNativeModule(UIManagerModule.class).getEventDispatcher().dispatchEvent(
                                MRNPageViewEvent.obtain(getId(), "onInterceptInnerContainerCloseEvent", null));
                    }
                    return mEnableInterceptInnerContainerCloseEvent;
                }
            });
        }
    }

    /**
     * Posted 200 ms after the fragment is shown again. It only changes visibility and leaves the
     * screenshot bitmap in place.
     */
    private Runnable mHideShotViewRunnable = new Runnable() {
        @Override
        public void run() {
            Object[] objects = new Object[0];
            ChangeQuickRedirect changeQuickRedirect = MRNPageView.changeQuickRedirect;
            if (PatchProxy.isSupport(objects, this, changeQuickRedirect, false, "a58a12187401274adba0fe7f44527cfa", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objects, this, changeQuickRedirect, false, "a58a12187401274adba0fe7f44527cfa");
                return;
            }
            if (mShotView != null) {
                mShotView.setVisibility(GONE);
            }
        }
    };

    /**
     * Registered in init and removed in onDestroy. Only the attach callback does any work.
     */
    private OnAttachStateChangeListener mOnAttachStateChangeListener = new OnAttachStateChangeListener() {
        @Override
        public void onViewAttachedToWindow(View v) {
            Object[] objects = new Object[]{v};
            ChangeQuickRedirect changeQuickRedirect = MRNPageView.changeQuickRedirect;
            if (PatchProxy.isSupport(objects, this, changeQuickRedirect, false, "795174e8321a4198c3cf75c432a85dda", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objects, this, changeQuickRedirect, false, "795174e8321a4198c3cf75c432a85dda");
                return;
            }
            // The flag is cleared before the call, so this attach performs at most one
            // remount attempt, and a deferral inside it sets the flag for the next attach.
            if (mNeedRemount) {
                mNeedRemount = false;
                mountFragment();
            }
        }

        @Override
        public void onViewDetachedFromWindow(View v) {

        }
    };

}
