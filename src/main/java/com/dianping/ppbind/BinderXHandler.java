/*
 * Connects bindingx expression handling to two kinds of views. onCreate finds the target view by
 * type and id, then attaches a page change listener to a LazyViewPager or a BinderAgentListener to
 * a BinderAgentView. While the pager is dragged or settling, the pager listener works out a scroll
 * direction and passes offset, direction and position, with the shared scope map, to k.b. It then
 * applies the held expressions with event type "extend", unless the exit expression evaluates
 * true. Scroll state changes send "start" and "end" to the callback through fireEvent, and
 * onDestroy drops both listeners and clears the expressions.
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
import com.dianping.xpbinderagent.BinderAgentListener;
import com.dianping.xpbinderagent.BinderAgentView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class BinderXHandler extends AbstractEventHandler {
    /**
     * Patch hook checked at the top of each method: when PatchProxy.isSupport reports a
     * replacement, accessDispatch runs it and the body below is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set only by onCreate when the target is a BinderAgentView; onDisable removes this same
     * instance and onDestroy nulls it.
     */
    private BinderAgentListener viewListener;

    /**
     * Set only by onCreate when the target is a LazyViewPager, so onDisable can remove the exact
     * listener object that was added.
     */
    private InnerPageChangeListener pageChangeListener;

    public BinderXHandler(Context mContext, PlatformManager mPlatformManager, Object... mParam) {
        super(mContext, mPlatformManager, mParam);
        Object[] objArr = {mContext, mPlatformManager, mParam};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "f8f64673c17b9f7b873222f89313dac4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "f8f64673c17b9f7b873222f89313dac4");
            return;
        }
        // Both listeners stay null until onCreate finds a matching target view.
        this.viewListener = null;
        this.pageChangeListener = null;
    }

    @Override
    public void onStart(@NonNull String type, @NonNull String instanceId) {
        Object[] objArr = {type, instanceId};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ca6b94dac53a8fd6a9a8ac4b46cfd11d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ca6b94dac53a8fd6a9a8ac4b46cfd11d");
            return;
        }
    }

    @Override
    public boolean onCreate(@NonNull String type, @NonNull String instanceId) {
        Object[] objArr = {type, instanceId};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "dad23a26f43b344c705c5e48ad9eabcf", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "dad23a26f43b344c705c5e48ad9eabcf")).booleanValue();
        }
        // The anchor instance id wins when it is non-empty; with a null or empty anchor id, the
        // host id is used instead.
        String id = TextUtils.isEmpty(this.mAnchorInstanceId) ? this.mHostId : this.mAnchorInstanceId;

        View target = this.mPlatformManager.getViewFinder().findViewBy(type, id);
        // A null lookup fails the instanceof test. The pager branch is checked first, so a view
        // that is both kinds gets only the page listener.
        if (target != null && (target instanceof LazyViewPager)) {
            LazyViewPager pager = (LazyViewPager) target;
            this.pageChangeListener = new InnerPageChangeListener(pager);
            pager.addOnPageChangeListener(this.pageChangeListener);
            d.a("addOnPageChangeListener success ");
            return true;
        }
        // Returns false when the lookup yields null or a view of neither type, and then no
        // listener is stored.
        if (target instanceof BinderAgentView) {
            this.viewListener = new ViewEventListener();
            ((BinderAgentView) target).addListener(this.viewListener);
            return true;
        }
        return false;
    }

    @Override
    public boolean onDisable(@NonNull String token, @NonNull String instanceId) {
        Object[] objArr = {token, instanceId};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "6db78123e3f07cb1a0f5e882a233ae1b", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "6db78123e3f07cb1a0f5e882a233ae1b")).booleanValue();
        }
        // Uses the same id rule as onCreate, so with unchanged ids the lookup reaches the view
        // that received the listener.
        String id = TextUtils.isEmpty(this.mAnchorInstanceId) ? this.mHostId : this.mAnchorInstanceId;

        View target = this.mPlatformManager.getViewFinder().findViewBy(token, id);
        // Each branch removes the listener stored by onCreate for that view type, then reports
        // success.
        if (target != null && (target instanceof LazyViewPager)) {
            ((LazyViewPager) target).removeOnPageChangeListener(this.pageChangeListener);
            return true;
        }
        if (target instanceof BinderAgentView) {
            ((BinderAgentView) target).removeListener(this.viewListener);
            return true;
        }
        return false;
    }

    @Override
    public void onExit(@NonNull Map<String, Object> map) {
    }

    @Override
    public void onDestroy() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a0f7f027cfa33490e0fabb2426597e1a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a0f7f027cfa33490e0fabb2426597e1a");
            return;
        }
        // The parent teardown runs first; the listener fields are then dropped and the expressions
        // cleared.
        super.onDestroy();
        this.viewListener = null;
        this.pageChangeListener = null;
        this.clearExpressions();
    }

    @Override
    public void onActivityPause() {
    }

    @Override
    public void onActivityResume() {
    }

    class InnerPageChangeListener implements ViewPager.OnPageChangeListener {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Held weakly so this listener does not keep the pager from being garbage collected.
         */
        public WeakReference<LazyViewPager> pagerRef;
        /**
         * Takes the last ViewPager scroll state: 0 idle, 1 dragging, 2 settling. In idle,
         * onPageScrolled leaves the direction unchanged.
         */
        private int scrollDirection;
        private int scrollState;
        private int selectedPage;
        /**
         * Snapshot of selectedPage taken at each scroll state change, used as the reference page
         * for direction.
         */
        private int settledPage;

        public InnerPageChangeListener(LazyViewPager pager) {
            Object[] objArr = {BinderXHandler.this, pager};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "2fb2eda81548dc9aed8b1bfda6a4b812", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "2fb2eda81548dc9aed8b1bfda6a4b812");
                return;
            }
            this.selectedPage = 0;
            this.settledPage = 0;
            this.scrollDirection = 0;
            this.pagerRef = new WeakReference<>(pager);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            Object[] objArr = {Integer.valueOf(position), Float.valueOf(positionOffset), Integer.valueOf(positionOffsetPixels)};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "0e1bb56d2625471f913129bd1373df64", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "0e1bb56d2625471f913129bd1373df64");
                return;
            }
            // Callbacks with zero pixel offset do no work, so a page resting exactly in place
            // feeds nothing to the expressions.
            if (positionOffsetPixels != 0) {
                // 1 when the scrolled position is still the settled page, -1 otherwise
                if (this.scrollState == 1) {
                    // ViewPager reports the left-hand page as position. From settled page 2,
                    // swiping toward page 3 gives position 2, so the direction is 1. Swiping
                    // toward page 1 gives position 1, so the direction is -1.
                    if (this.settledPage == position) {
                        this.scrollDirection = 1;
                    } else {
                        this.scrollDirection = -1;
                    }
                } else if (this.scrollState == 2) {
                    // While settling, the same comparison with settledPage applies, so a fling
                    // keeps the sign it would have during a drag.
                    if (this.settledPage == position) {
                        this.scrollDirection = 1;
                    } else {
                        this.scrollDirection = -1;
                    }
                }
                // Any exception from the scope update or from applying expressions is printed and
                // dropped, so one bad expression does not stop paging callbacks.
                try {
                    k.b(getScope(BinderXHandler.this), positionOffset, this.scrollDirection, position, getPlatformManager(BinderXHandler.this).a());
                    // Expressions are applied only while the exit expression evaluates false; once
                    // it holds, this frame's "extend" update is skipped.
                    if (!checkExitExpression(BinderXHandler.this, getExitExpressionPair(BinderXHandler.this), getScopeMap(BinderXHandler.this))) {
                        applyExpression(BinderXHandler.this, getExpressionHoldersMap(BinderXHandler.this), getScopeForPager(BinderXHandler.this), "extend");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onPageSelected(int position) {
            // Only recorded here; it becomes settledPage at the next scroll state change.
            this.selectedPage = position;
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            Object[] objArr = {Integer.valueOf(state)};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "1933266e6704fef53a8a579dabd0bcb6", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "1933266e6704fef53a8a579dabd0bcb6");
                return;
            }
            // The state and settled page are captured before any event fires, so later
            // onPageScrolled calls compare against the page selected before this change.
            this.scrollState = state;
            this.settledPage = this.selectedPage;
            // Dragging (1) fires "start" and idle (0) fires "end"; settling (2) fires nothing.
            if (state == 1) {
                notifyState(BinderXHandler.this, "start");
            } else if (state == 0) {
                notifyState(BinderXHandler.this, "end");
            }
        }
    }

    /**
     * Listener attached to BinderAgentView targets; its constructor only runs the patch check.
     */
    private class ViewEventListener implements BinderAgentListener {
        public static ChangeQuickRedirect changeQuickRedirect;

        private ViewEventListener() {
            Object[] objArr = {BinderXHandler.this};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "eddbe61507a93154b1ea4c6ecea3b9cb", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "eddbe61507a93154b1ea4c6ecea3b9cb");
            }
        }
    }

    /**
     * Reports a scroll state to the bindingx callback as a map with keys "state" and "source".
     */
    private void fireEvent(String state) {
        Object[] objArr = {state};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "1206553d4b8105930410de8d170537b7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "1206553d4b8105930410de8d170537b7");
        } else if (this.mCallback != null) {
            Map<String, Object> param = new HashMap<>();
            param.put("state", state);
            // The handler's token identifies which binding produced the event.
            param.put("source", this.mToken);
            this.mCallback.callback(param);
            d.a(">>>>>>>>>>>fire event:(" + state + ",)");
        }
    }

    // Accessors used by the inner listeners
    public static Map getScope(BinderXHandler handler) {
        // getScope, getScopeMap and getScopeForPager all return this same mScope map, so k.b, the
        // exit check and consumeExpression all work on one shared scope.
        return handler.mScope;
    }

    public static void notifyState(BinderXHandler handler, String state) {
        // Static bridge so the inner pager listener can reach the private fireEvent.
        handler.fireEvent(state);
    }

    public static void applyExpression(BinderXHandler handler, Map expressionHolders, Map scope, String eventType) throws IllegalArgumentException, JSONException {
        // Applies every held expression against the scope for the given event type; JSON or
        // argument errors propagate to the caller's catch block.
        handler.consumeExpression(expressionHolders, scope, eventType);
    }

    public static boolean checkExitExpression(BinderXHandler handler, ExpressionPair exitExpressionPair, Map scope) {
        // Returns true when the exit expression holds, which onPageScrolled uses to skip applying
        // expressions.
        return handler.evaluateExitExpression(exitExpressionPair, scope);
    }

    public static PlatformManager getPlatformManager(BinderXHandler handler) {
        // Gives the inner listener the platform manager, whose a() result is passed along on each
        // scroll.
        return handler.mPlatformManager;
    }

    public static ExpressionPair getExitExpressionPair(BinderXHandler handler) {
        // Exit expression pair held by the parent handler, read on every scroll callback.
        return handler.mExitExpressionPair;
    }

    public static Map getScopeMap(BinderXHandler handler) {
        return handler.mScope;
    }

    public static Map getExpressionHoldersMap(BinderXHandler handler) {
        // Map of expression holders that onPageScrolled passes to consumeExpression.
        return handler.mExpressionHoldersMap;
    }

    public static Map getScopeForPager(BinderXHandler handler) {
        // Same mScope map as the other scope accessors.
        return handler.mScope;
    }
}
