/*
 * Drives expression bindings from a LazyViewPager's page changes. onCreate looks up the pager by
 * expression, builds an InnerPageChangeListener and hands it to the pager's a, and onDisable hands
 * that same stored listener to b. In its ViewPager callbacks the listener works out a scroll
 * direction, passes scope, offset, direction and position to k.b, then consumes the bound
 * expressions under the event type "pagechanged" unless the exit expression holds. Scroll state
 * changes to dragging and idle go out through mCallback as "start" and "end".
 */
package com.dianping.ppbind;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.bindingx.core.PlatformManager;
import com.alibaba.android.bindingx.core.d;
import com.alibaba.android.bindingx.core.internal.AbstractEventHandler;
import com.alibaba.android.bindingx.core.internal.ExpressionPair;
import com.alibaba.android.bindingx.core.internal.k;
import com.dianping.picassocommonmodules.widget.LazyViewPager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class BinderPageChangeHandler extends AbstractEventHandler {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set by onCreate; null before that and after onDisable or onDestroy.
     */
    public InnerPageChangeListener pageChangeListener;

    /**
     * These static accessors let InnerPageChangeListener reach the handler's inherited fields and
     * methods; getScope, getScopeForExpressions and getScopeForEvents all return the same mScope
     * map.
     */
    public static Map getScope(BinderPageChangeHandler handler) {
        return handler.mScope;
    }

    public static void fireStateEvent(BinderPageChangeHandler handler, String state) {
        handler.fireEvent(state);
    }

    /**
     * Lets any IllegalArgumentException or JSONException from consumeExpression through;
     * onPageScrolled catches them.
     */
    public static void delegateConsumeExpression(BinderPageChangeHandler handler, Map expressionHolders, Map scope, String eventType) throws IllegalArgumentException,
            JSONException {
        handler.consumeExpression(expressionHolders, scope, eventType);
    }

    public static boolean delegateEvaluateExit(BinderPageChangeHandler handler, ExpressionPair exitExpressionPair, Map scope) {
        return handler.evaluateExitExpression(exitExpressionPair, scope);
    }

    public static PlatformManager getPlatformManager(BinderPageChangeHandler handler) {
        return handler.mPlatformManager;
    }

    public static ExpressionPair getExitExpressionPair(BinderPageChangeHandler handler) {
        return handler.mExitExpressionPair;
    }

    public static Map getScopeForExpressions(BinderPageChangeHandler handler) {
        return handler.mScope;
    }

    public static Map getExpressionHoldersMap(BinderPageChangeHandler handler) {
        return handler.mExpressionHoldersMap;
    }

    public static Map getScopeForEvents(BinderPageChangeHandler handler) {
        return handler.mScope;
    }

    /**
     * props goes to AbstractEventHandler unchanged; this class sets up no state of its own until
     * onCreate.
     */
    public BinderPageChangeHandler(Context context, PlatformManager platformManager, Object... props) {
        super(context, platformManager, props);

        Object[] objArr = {context, platformManager, props};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "cd22a88fbf4dc80ebee2d8a28f188413", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "cd22a88fbf4dc80ebee2d8a28f188413");
            return;
        }
    }

    @Override
    public boolean onCreate(@NonNull String expression, @NonNull String eventType) {
        Object[] objArr = {expression, eventType};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e4639875533bcaa7da9615b132d0bda2", 4611686018427387904L)) {
            // A dispatched result replaces the lookup and registration below.
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e4639875533bcaa7da9615b132d0bda2")).booleanValue();
        }
        // An empty mAnchorInstanceId falls back to mHostId as the instance used to find the view.
        String instanceId = TextUtils.isEmpty(this.mAnchorInstanceId) ? this.mHostId : this.mAnchorInstanceId;
        View findViewBy = this.mPlatformManager.b().findViewBy(expression, instanceId);
        // No view, or a view that is not a LazyViewPager, fails creation and leaves
        // pageChangeListener unchanged.
        if (findViewBy == null || !(findViewBy instanceof LazyViewPager)) {
            d.a("addOnPageChangeListener fail ");
            return false;
        }
        LazyViewPager lazyViewPager = (LazyViewPager) findViewBy;
        // Each successful call builds a new listener and overwrites the field, so only the latest
        // one is handed to the pager in onDisable.
        this.pageChangeListener = new InnerPageChangeListener(lazyViewPager);
        lazyViewPager.a(this.pageChangeListener);
        d.a("addOnPageChangeListener success ");
        return true;
    }

    /**
     * Nothing to do on start, since the listener was created in onCreate.
     */
    @Override
    public void onStart(@NonNull String str, @NonNull String str2) {
        Object[] objArr = {str, str2};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b1826719c773d7d9ac5a8b9e926144f7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b1826719c773d7d9ac5a8b9e926144f7");
        }
    }

    @Override
    public void onActivityPause() {

    }

    @Override
    public void onActivityResume() {

    }

    @Override
    public void onExit(@NonNull Map<String, Object> map) {
    }

    /**
     * Repeats onCreate's view lookup, so expression and instance must still resolve to the same
     * pager.
     */
    @Override
    public boolean onDisable(@NonNull String expression, @NonNull String eventType) {
        Object[] objArr = {expression, eventType};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "57666dfb18763d1788d552534cb095a4", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "57666dfb18763d1788d552534cb095a4")).booleanValue();
        }
        String instanceId = TextUtils.isEmpty(this.mAnchorInstanceId) ? this.mHostId : this.mAnchorInstanceId;
        View findViewBy = this.mPlatformManager.b().findViewBy(expression, instanceId);
        // If the lookup fails, false is returned and both the listener field and the expressions
        // are kept.
        if (findViewBy == null || !(findViewBy instanceof LazyViewPager)) {
            d.a("addOnPageChangeListener fail ");
            return false;
        }
        LazyViewPager lazyViewPager = (LazyViewPager) findViewBy;
        // Hands the listener saved by onCreate to the pager's b, then forgets it and clears the
        // bound expressions.
        lazyViewPager.b(this.pageChangeListener);
        this.pageChangeListener = null;
        clearExpressions();
        d.a("addOnPageChangeListener success ");
        return true;
    }

    @Override
    public void onDestroy() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "30fc4b366f06459acd38f757d5078d44", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "30fc4b366f06459acd38f757d5078d44");
            return;
        }
        // Clears the listener field and expressions before AbstractEventHandler's own teardown.
        this.pageChangeListener = null;
        clearExpressions();
        super.onDestroy();
    }

    /**
     * Sends one map with keys state and source (mToken) to mCallback; with no callback set,
     * nothing is sent.
     */
    private void fireEvent(String newState) {
        Object[] objArr = {newState};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "67ca2f86bc32fbf468d61741f06fdd13", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "67ca2f86bc32fbf468d61741f06fdd13");
        } else if (this.mCallback != null) {
            HashMap hashMap = new HashMap();
            hashMap.put("state", newState);
            hashMap.put("source", this.mToken);
            this.mCallback.callback(hashMap);
            d.a(">>>>>>>>>>>fire event:(" + newState + ",)");
        }
    }

    /**
     * Tracks page and scroll state to give each scroll callback a direction: 1 towards the next
     * page, -1 towards the previous one, 0 until a drag or settle has been seen.
     */
    public class InnerPageChangeListener implements ViewPager.OnPageChangeListener {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Last value from onPageScrollStateChanged, using ViewPager's states 0 idle, 1 dragging
         * and 2 settling; starts at 0.
         */
        private int lastState;
        private int currentPosition;
        /**
         * Copy of currentPosition taken at every scroll-state change, the page that direction is
         * measured from.
         */
        private int settledPosition;
        private int direction;

        /**
         * Held weakly so the listener alone does not keep the pager alive.
         */
        public WeakReference<LazyViewPager> pagerRef;

        public InnerPageChangeListener(LazyViewPager viewPager) {
            Object[] objArr = {BinderPageChangeHandler.this, viewPager};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e944fe874ec1fdff0a126a1f977e6d51", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e944fe874ec1fdff0a126a1f977e6d51");
                return;
            }
            this.currentPosition = 0;
            this.settledPosition = 0;
            this.direction = 0;
            this.pagerRef = new WeakReference<>(viewPager);
        }

        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            Object[] objArr = {Integer.valueOf(position), Float.valueOf(positionOffset), Integer.valueOf(positionOffsetPixels)};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "144159be3fd2eac26cc5753be26ff3cc", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "144159be3fd2eac26cc5753be26ff3cc");
            } else if (positionOffsetPixels != 0) {
                // ViewPager reports in position the left page of the visible pair. Example:
                // settled on page 3, scrolling forward reports 3 and gives direction 1, while
                // scrolling back reports 2 and gives -1. While idle, the previous direction is
                // kept.
                if (this.lastState == 1) {
                    if (this.settledPosition == position) {
                        this.direction = 1;
                    } else {
                        this.direction = -1;
                    }
                } else if (this.lastState == 2) {
                    if (this.settledPosition == position) {
                        this.direction = 1;
                    } else {
                        this.direction = -1;
                    }
                }
                try {
                    // The scope is updated with offset, direction and position before the exit
                    // check and the expressions read it.
                    k.b(BinderPageChangeHandler.getScope(BinderPageChangeHandler.this), positionOffset, this.direction, position, BinderPageChangeHandler.getPlatformManager(BinderPageChangeHandler.this).a());
                    // A true exit result skips this frame's expressions.
                    if (!BinderPageChangeHandler.delegateEvaluateExit(BinderPageChangeHandler.this,
                            BinderPageChangeHandler.getExitExpressionPair(BinderPageChangeHandler.this),
                            BinderPageChangeHandler.getScopeForExpressions(BinderPageChangeHandler.this))) {
                        BinderPageChangeHandler.delegateConsumeExpression(BinderPageChangeHandler.this,
                                BinderPageChangeHandler.getExpressionHoldersMap(BinderPageChangeHandler.this),
                                BinderPageChangeHandler.getScopeForEvents(BinderPageChangeHandler.this), "pagechanged");
                    }
                } catch (Exception e) {
                    // Any failure in the scope update, exit check or expressions is printed and
                    // swallowed, so the next scroll callback still runs.
                    e.printStackTrace();
                }
            }
        }


        public void onPageSelected(int position) {
            // Only records the new page; settledPosition picks it up at the next state change.
            this.currentPosition = position;
        }

        public void onPageScrollStateChanged(int state) {
            Object[] objArr = {Integer.valueOf(state)};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "0b098886755640a7a99b8189f206140e", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "0b098886755640a7a99b8189f206140e");
                return;
            }
            // The snapshot is taken on every state, settling included, so direction while settling
            // is measured from the page last selected.
            this.lastState = state;
            this.settledPosition = this.currentPosition;
            // State 1 (dragging) fires start and state 0 (idle) fires end; state 2 (settling)
            // fires nothing.
            if (state == 1) {
                BinderPageChangeHandler.fireStateEvent(BinderPageChangeHandler.this, "start");
            } else if (state == 0) {
                BinderPageChangeHandler.fireStateEvent(BinderPageChangeHandler.this, "end");
            }
        }

    }
}
