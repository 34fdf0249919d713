/*
 * Turns the scrolling of a bound view into scroll events for the inherited handler. onCreate
 * resolves two views for a token, picks one of three listener kinds by view type and registers it;
 * onDisable repeats the same lookup and branch order so it removes the listener from the place it
 * was added; onDestroy drops the references and clears expressions. Each listener turns raw
 * positions into an absolute position plus a per-step delta and hands them to handleScrollEvent,
 * and the RecyclerView listener also sends an endScroll callback once scrolling goes idle. Most
 * methods and constructors first pass their arguments to PatchProxy when it reports a patch,
 * skipping their own body in that case.
 */
package com.dianping.ppbind;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;

import com.alibaba.android.bindingx.core.LogProxy;
import com.alibaba.android.bindingx.core.PlatformManager;
import com.alibaba.android.bindingx.core.internal.AbstractScrollEventHandler;
import com.dianping.picasso.view.scroller.CustomizedScrollView;
import com.dianping.xpbinderagent.XPBinderScrollable;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

/**
 * Scroll Event Handler
 */
public class ScrollEventHandler extends AbstractScrollEventHandler {
  /**
   * Static slot handed to every PatchProxy check of the outer class.
   */
  public static ChangeQuickRedirect changeQuickRedirect;
  /**
   * Listener added to a view-tree observer by onCreate; onDisable needs this same instance to
   * remove it.
   */
  private ViewScrollListener viewScrollListener;
  /**
   * Set only when the resolved actual view is a CustomizedScrollView.
   */
  private NestedScrollView.OnScrollChangeListener nestedScrollListener;
  /**
   * Set only when the actual view is a RecyclerView and the source view is not XPBinderScrollable.
   */
  private RecyclerScrollListener recyclerScrollListener;

  public ScrollEventHandler(Context context, PlatformManager environment, Object... params) {
    super(context, environment, params);
    if (PatchProxy.isSupport(new Object[]{context, environment, params}, this, ScrollEventHandler.changeQuickRedirect, false, "c7caecd7b42d4838f805ae28cbbcf159", 4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[]{context, environment, params}, this, ScrollEventHandler.changeQuickRedirect, false, "c7caecd7b42d4838f805ae28cbbcf159");
      return;
    }
    // All three start null; each branch of onCreate that succeeds fills exactly one of them.
    this.viewScrollListener = null;
    this.nestedScrollListener = null;
    this.recyclerScrollListener = null;
  }

  /**
   * Returns true only when a listener was registered, storing it in the matching field so
   * onDisable can find it later.
   */
  @Override
  public boolean onCreate(@NonNull final String token, @NonNull final String eventType) {
    if (PatchProxy.isSupport(new Object[]{token, eventType}, this, ScrollEventHandler.changeQuickRedirect, false, "36ab753a37731bc9586f63bea23b3ffb", 4611686018427387904L)) {
      return (boolean)PatchProxy.accessDispatch(new Object[]{token, eventType}, this, ScrollEventHandler.changeQuickRedirect, false, "36ab753a37731bc9586f63bea23b3ffb");
    }
    // A null or empty anchor instance id falls back to the host id, so lookups go to the host when
    // no anchor is given.
    final String trueAnchorInstanceId = TextUtils.isEmpty((CharSequence)this.mAnchorInstanceId) ? this.mHostId : this.mAnchorInstanceId;
    final View sourceView = this.mPlatformManager.b().findViewBy(token, trueAnchorInstanceId);
    // The second lookup passes true; its result may differ from sourceView and decides which
    // listener type is used.
    final View actualView = this.mPlatformManager.b().findViewBy(token, true, trueAnchorInstanceId);
    // With no source view nothing is observed, so creation fails even when actualView exists.
    if (sourceView == null) {
      return false;
    }
    if (actualView != null) {
      // Checked before the source-view test: a CustomizedScrollView gets a NestedScrollListener,
      // which receives positions directly from its callback.
      if (actualView instanceof CustomizedScrollView) {
        this.nestedScrollListener = new NestedScrollListener();
        ((CustomizedScrollView)actualView).addScrollChangeListener(this.nestedScrollListener);
        return true;
      }
      // An XPBinderScrollable source is observed through the actual view's tree observer, while
      // the listener reads positions from the source view through getXPBinderScrollX and
      // getXPBinderScrollY.
      if (sourceView instanceof XPBinderScrollable) {
        final ViewTreeObserver observer = actualView.getViewTreeObserver();
        // A dead observer cannot take listeners, so creation fails here instead of falling through
        // to the source view.
        if (observer != null && observer.isAlive()) {
          this.viewScrollListener = new ViewScrollListener(sourceView);
          observer.addOnScrollChangedListener((ViewTreeObserver.OnScrollChangedListener)this.viewScrollListener);
          return true;
        }
        return false;
      }
      else if (actualView instanceof RecyclerView) {
        this.recyclerScrollListener = new RecyclerScrollListener();
        ((RecyclerView)actualView).addOnScrollListener(this.recyclerScrollListener);
        return true;
      }
    }
    // Fallback for a missing actual view or any other view type: observe the source view's own
    // tree and read its getScrollX and getScrollY.
    final ViewTreeObserver observer2 = sourceView.getViewTreeObserver();
    if (observer2 != null && observer2.isAlive()) {
      this.viewScrollListener = new ViewScrollListener(sourceView);
      observer2.addOnScrollChangedListener((ViewTreeObserver.OnScrollChangedListener)this.viewScrollListener);
      return true;
    }
    return false;
  }
  
  /**
   * Mirrors onCreate's lookups and branch order so the removal targets the listener and view that
   * registration used, assuming the token still resolves to the same views.
   */
  @Override
  public boolean onDisable(@NonNull final String token, @NonNull final String eventType) {
    if (PatchProxy.isSupport(new Object[]{token, eventType}, this, ScrollEventHandler.changeQuickRedirect, false, "d6cd75418533979ced1f2d657f5ecfc9", 4611686018427387904L)) {
      return (boolean)PatchProxy.accessDispatch(new Object[]{token, eventType}, this, ScrollEventHandler.changeQuickRedirect, false, "d6cd75418533979ced1f2d657f5ecfc9");
    }
    // The superclass is disabled first, before any of the lookups below can return early.
    super.onDisable(token, eventType);
    final String trueAnchorInstanceId = TextUtils.isEmpty((CharSequence)this.mAnchorInstanceId) ? this.mHostId : this.mAnchorInstanceId;
    final View sourceView = this.mPlatformManager.b().findViewBy(token, trueAnchorInstanceId);
    final View actualView = this.mPlatformManager.b().findViewBy(token, true, trueAnchorInstanceId);
    if (sourceView == null) {
      return false;
    }
    if (actualView != null) {
      if (actualView instanceof CustomizedScrollView) {
        ((CustomizedScrollView)actualView).removeScrollChangeListener(this.nestedScrollListener);
        return true;
      }
      if (sourceView instanceof XPBinderScrollable) {
        final ViewTreeObserver observer = actualView.getViewTreeObserver();
        if (observer != null && observer.isAlive()) {
          observer.removeOnScrollChangedListener((ViewTreeObserver.OnScrollChangedListener)this.viewScrollListener);
          return true;
        }
        return false;
      }
      else if (actualView instanceof RecyclerView) {
        ((RecyclerView)actualView).removeOnScrollListener(this.recyclerScrollListener);
      }
    }
    // Also reached after the RecyclerView removal, which does not return; the result then depends
    // on removing viewScrollListener from the source view's observer.
    final ViewTreeObserver observer2 = sourceView.getViewTreeObserver();
    if (observer2 != null && observer2.isAlive()) {
      observer2.removeOnScrollChangedListener((ViewTreeObserver.OnScrollChangedListener)this.viewScrollListener);
      return true;
    }
    return false;
  }

  /**
   * Superclass teardown runs first, then the three listener references are dropped and the
   * expressions cleared.
   */
  @Override
  public void onDestroy() {
    if (PatchProxy.isSupport(new Object[0], this, ScrollEventHandler.changeQuickRedirect, false, "43d5642ba166a3e81e05b9e2329df453", 4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[0], this, ScrollEventHandler.changeQuickRedirect, false, "43d5642ba166a3e81e05b9e2329df453");
      return;
    }
    super.onDestroy();
    if (this.viewScrollListener != null) {
      this.viewScrollListener = null;
    }
    if (this.nestedScrollListener != null) {
      this.nestedScrollListener = null;
    }
    if (this.recyclerScrollListener != null) {
      this.recyclerScrollListener = null;
    }
    this.clearExpressions();
  }
  
  /**
   * Registration happens in onCreate, so without a patch starting does nothing.
   */
  @Override
  public void onStart(@NonNull final String token, @NonNull final String eventType) {
    if (PatchProxy.isSupport(new Object[]{token, eventType}, this, ScrollEventHandler.changeQuickRedirect, false, "c25f84ed2112b664c0100dd818f877fd", 4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[]{token, eventType}, this, ScrollEventHandler.changeQuickRedirect, false, "c25f84ed2112b664c0100dd818f877fd");
      return;
    }
  }
  
  /**
   * Builds the endScroll payload for mCallback: each coordinate passes through nativeToWeb before
   * it is stored under x, y, dx, dy, tdx and tdy, with the handler's token under source. In this
   * class only RecyclerScrollListener calls it.
   */
  private void fireEndScroll(final int scrollX, final int scrollY, final int deltaX, final int deltaY, final int turnX, final int turnY) {
    if (PatchProxy.isSupport(new Object[] { new Integer(scrollX), new Integer(scrollY), new Integer(deltaX), new Integer(deltaY), new Integer(turnX), new Integer(turnY) }, this, ScrollEventHandler.changeQuickRedirect, false, "7b1127e4b2115e3663688daddd647cf8", 4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[]{ scrollX, scrollY, deltaX, deltaY,turnX, turnY }, this, ScrollEventHandler.changeQuickRedirect, false, "7b1127e4b2115e3663688daddd647cf8");
      return;
    }
    // With no callback registered there is no one to notify, so the map is never built.
    if (this.mCallback == null) {
      return;
    }
    final Map<String, Object> param = new HashMap<String, Object>();
    param.put("state", "endScroll");
    final double x = this.mPlatformManager.a().nativeToWeb(scrollX);
    final double y = this.mPlatformManager.a().nativeToWeb(scrollY);
    param.put("x", x);
    param.put("y", y);
    final double dx = this.mPlatformManager.a().nativeToWeb(deltaX);
    final double dy = this.mPlatformManager.a().nativeToWeb(deltaY);
    param.put("dx", dx);
    param.put("dy", dy);
    final double tdx = this.mPlatformManager.a().nativeToWeb(turnX);
    final double tdy = this.mPlatformManager.a().nativeToWeb(turnY);
    param.put("tdx", tdx);
    param.put("tdy", tdy);
    param.put("source", this.mToken);
    this.mCallback.callback(param);
    LogProxy.a(">>>>>>>>>>>fire event:( endScroll," + x + "," + y + "," + dx + "," + dy + "," + tdx + "," + tdy + ")");
  }
  
  /**
   * Activity pause and resume are ignored; listeners stay attached across both.
   */
  @Override
  public void onActivityResume() {
  }
  
  @Override
  public void onActivityPause() {
  }
  
  /**
   * Rebuilds an absolute scroll position from a RecyclerView's per-step deltas, since its scroll
   * callback passes only dx and dy.
   */
  public class RecyclerScrollListener extends RecyclerView.OnScrollListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    
    /**
     * Running sums of the deltas, clamped so they never go below 0.
     */
    public int accumulatedX;
    public int accumulatedY;

    /**
     * Most recent step, reported as the delta of the endScroll event.
     */
    public int lastDx;
    public int lastDy;
    
    /**
     * The sums start at 0, so the reported position is relative to where the list stood when the
     * listener was created.
     */
    public RecyclerScrollListener() {
      if (PatchProxy.isSupport(new Object[]{ScrollEventHandler.this}, this, RecyclerScrollListener.changeQuickRedirect, false, "8345d143c537b0aa4cfc4b26af201a20", 4611686018427387904L)) {
        PatchProxy.accessDispatch(new Object[]{ScrollEventHandler.this}, this, RecyclerScrollListener.changeQuickRedirect, false, "8345d143c537b0aa4cfc4b26af201a20");
        return;
      }
      this.accumulatedX = 0;
      this.accumulatedY = 0;
      this.lastDx = 0;
      this.lastDy = 0;
    }
    
    @Override
    public void onScrollStateChanged(final RecyclerView recyclerView, final int newState) {
      if (PatchProxy.isSupport(new Object[]{recyclerView, new Integer(newState)}, this, RecyclerScrollListener.changeQuickRedirect, false, "d6f42b28b004477250f848050c8a7ae6", 4611686018427387904L)) {
        PatchProxy.accessDispatch(new Object[]{recyclerView, new Integer(newState)}, this, RecyclerScrollListener.changeQuickRedirect, false, "d6f42b28b004477250f848050c8a7ae6");
        return;
      }
      // State 0 is the RecyclerView idle state, so endScroll fires once motion stops, carrying the
      // summed position, the last step and zero turn offsets.
      if (newState == 0) {
        fireEndScroll(this.accumulatedX, this.accumulatedY, lastDx, lastDy, 0, 0);
      }
    }
    
    @Override
    public void onScrolled(final RecyclerView recyclerView, final int dx, final int dy) {
      if (PatchProxy.isSupport(new Object[]{recyclerView, new Integer(dx), new Integer(dy)}, this, RecyclerScrollListener.changeQuickRedirect, false, "162c931409b54e567101abe217bf17c8", 4611686018427387904L)) {
        PatchProxy.accessDispatch(new Object[]{recyclerView, new Integer(dx), new Integer(dy)}, this, RecyclerScrollListener.changeQuickRedirect, false, "162c931409b54e567101abe217bf17c8");
        return;
      }
      // Example: steps of dy 40 then 30 give accumulatedY 70; a following step of -100 would make
      // -30, which the clamp below raises to 0.
      this.lastDx = dx;
      this.lastDy = dy;
      this.accumulatedX += dx;
      this.accumulatedY += dy;
      if (this.accumulatedX <= 0) {
        this.accumulatedX = 0;
      }
      if (this.accumulatedY <= 0) {
        this.accumulatedY = 0;
      }
      // When the list can no longer scroll up it is at the top, so the vertical sum is forced to 0
      // whatever the summed deltas say.
      if (!recyclerView.canScrollVertically(-1)) {
        this.accumulatedY = 0;
      }
      // Turn offsets are always 0 for this view type.
      handleScrollEvent(this.accumulatedX, this.accumulatedY, dx, dy, 0, 0);
    }
  }
  
  /**
   * Receives both current and previous positions, so only the delta has to be computed.
   */
  public class NestedScrollListener implements NestedScrollView.OnScrollChangeListener
  {
    public static ChangeQuickRedirect changeQuickRedirect;

    public NestedScrollListener() {
      if (PatchProxy.isSupport(new Object[]{ScrollEventHandler.this}, this, NestedScrollListener.changeQuickRedirect, false, "eebbf6f636e1519fd24585548f30ae80", 4611686018427387904L)) {
        PatchProxy.accessDispatch(new Object[]{ScrollEventHandler.this}, this, NestedScrollListener.changeQuickRedirect, false, "eebbf6f636e1519fd24585548f30ae80");
      }
    }
    
    @Override
    public void onScrollChange(final NestedScrollView nestedScrollView, final int scrollX, final int scrollY, final int oldScrollX, final int oldScrollY) {
      if (PatchProxy.isSupport(new Object[]{nestedScrollView, new Integer(scrollX), new Integer(scrollY), new Integer(oldScrollX), new Integer(oldScrollY)}, this, NestedScrollListener.changeQuickRedirect, false, "7c15284eb1868f37cfbfb31ec4163c2f", 4611686018427387904L)) {
        PatchProxy.accessDispatch(new Object[]{nestedScrollView, new Integer(scrollX), new Integer(scrollY), new Integer(oldScrollX), new Integer(oldScrollY)}, this, NestedScrollListener.changeQuickRedirect, false, "7c15284eb1868f37cfbfb31ec4163c2f");
        return;
      }
      // Example: oldScrollY 100 and scrollY 130 give dy 30; turns are not tracked here, so the
      // turn offsets stay 0.
      handleScrollEvent(scrollX, scrollY, scrollX - oldScrollX, scrollY - oldScrollY, 0, 0);
    }
  }
  
  /**
   * Attached to a view-tree observer, whose callback carries no coordinates, so it reads the
   * target view each time and derives deltas and direction turns from the last values it saw.
   */
  public class ViewScrollListener implements ViewTreeObserver.OnScrollChangedListener
  {
    public static ChangeQuickRedirect changeQuickRedirect;

    private View targetView;

    /**
     * Position at the previous callback, starting at 0 so the first event's delta is the full
     * current offset.
     */
    private int lastScrollX;
    private int lastScrollY;

    /**
     * Position where the current vertical direction began; tdy is measured from here.
     */
    private int turnStartX;
    private int turnStartY;

    /**
     * Previous step, compared with the new one to detect a change of vertical direction.
     */
    private int lastDeltaX;
    private int lastDeltaY;

    public ViewScrollListener(final View target) {
      if (PatchProxy.isSupport(new Object[]{ScrollEventHandler.this, target}, this, ViewScrollListener.changeQuickRedirect, false, "294048c1a29d2c0a293846cd8965e1c4", 4611686018427387904L)) {
        PatchProxy.accessDispatch(new Object[]{ScrollEventHandler.this, target}, this, ViewScrollListener.changeQuickRedirect, false, "294048c1a29d2c0a293846cd8965e1c4");
        return;
      }
      this.lastScrollX = 0;
      this.lastScrollY = 0;
      this.turnStartX = 0;
      this.turnStartY = 0;
      this.lastDeltaX = 0;
      this.lastDeltaY = 0;
      this.targetView = target;
    }
    
    @Override
    public void onScrollChanged() {
      if (PatchProxy.isSupport(new Object[0], this, ViewScrollListener.changeQuickRedirect, false, "7102e158690b1aa6bb649c5c459f557c", 4611686018427387904L)) {
        PatchProxy.accessDispatch(new Object[0], this, ViewScrollListener.changeQuickRedirect, false, "7102e158690b1aa6bb649c5c459f557c");
        return;
      }
      int scrollX = 0;
      int scrollY = 0;
      if (this.targetView instanceof XPBinderScrollable) {
        scrollX = ((XPBinderScrollable)this.targetView).getXPBinderScrollX();
        scrollY = ((XPBinderScrollable)this.targetView).getXPBinderScrollY();
      }
      else {
        scrollX = this.targetView.getScrollX();
        scrollY = this.targetView.getScrollY();
      }
      // The observer fires for any scroll in the view tree, so calls that leave this view's
      // position unchanged are dropped.
      if (scrollX == this.lastScrollX && scrollY == this.lastScrollY) {
        return;
      }
      final int dx = scrollX - this.lastScrollX;
      final int dy = scrollY - this.lastScrollY;
      this.lastScrollX = scrollX;
      this.lastScrollY = scrollY;
      if (dx == 0 && dy == 0) {
        return;
      }
      boolean turned = false;
      // Example from rest: scrollY 0 to 30 gives dy 30 against lastDeltaY 0, which counts as a
      // different direction, so a turn fires with turnStartY 30 and tdy 0; 30 to 50 keeps the
      // direction and gives tdy 20; 50 to 40 turns again with tdy 0. A purely horizontal step,
      // with dy 0, also counts as a turn.
      if (!this.isSameDirection(dy, this.lastDeltaY)) {
        turned = true;
        // lastScrollY already holds the new position, so a turn restarts tdy at 0.
        this.turnStartY = this.lastScrollY;
      }
      final int tdx = this.lastScrollX - this.turnStartX;
      final int tdy = this.lastScrollY - this.turnStartY;
      this.lastDeltaX = dx;
      this.lastDeltaY = dy;
      if (turned) {
        // The turn event is fired before the regular scroll event for the same step.
        ScrollEventHandler.this.fireEventByState("turn", (float)this.lastScrollX, (float)this.lastScrollY, (float)dx, (float)dy, (float)tdx, (float)tdy);
      }
      // Every changed position reaches handleScrollEvent, whether or not it turned.
      ScrollEventHandler.this.handleScrollEvent(this.lastScrollX, this.lastScrollY, dx, dy, tdx, tdy);
    }
    
    private boolean isSameDirection(final int x, final int y) {
      // A zero on either side counts as a different direction, so a step after a pause, or a step
      // with no vertical movement, reads as a turn.
      return (x > 0 && y > 0) || (x < 0 && y < 0);
    }
  }
}
