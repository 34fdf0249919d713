/*
 * Connects a paging view to the BindingX event-handler base so that scrolling drives bound
 * expressions. onCreate looks up the anchor view by source id and attaches a listener chosen by
 * the view's type, and onDisable repeats the lookup to detach the instance stored in a field. For
 * a LazyViewPager, PageChangeListener turns each scroll callback into an offset, direction and
 * page index, checks the exit expression and, while it stays false, consumes the "extend"
 * expressions held by the base class. A drag starting and the pager coming back to idle are
 * reported to the base callback as "start" and "end" events.
 */
package com.dianping.ppbind;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.bindingx.core.PlatformManager;
import com.alibaba.android.bindingx.core.d_2;
import com.alibaba.android.bindingx.core.internal.AbstractEventHandler;
import com.alibaba.android.bindingx.core.internal.l;
import com.dianping.picassocommonmodules.widget.LazyViewPager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class ViewPagerBinding extends AbstractEventHandler {
    /**
     * Static hook passed to every PatchProxy check in this class's own methods.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set by onCreate only when the anchor is a binder-listener host, so onDisable can remove that
     * same instance; nulled in onDestroy.
     */
    private com.dianping.xpbinderagent.BinderListener scrollListener;
    /**
     * Set by onCreate only when the anchor is a LazyViewPager, and read back by onDisable for
     * removal; nulled in onDestroy.
     */
    private PageChangeListener pageListener;

    /**
     * Tracks the selected page and the scroll state so each onPageScrolled call can report a
     * direction relative to the page the gesture started on.
     */
    public class PageChangeListener implements ViewPager.OnPageChangeListener {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Held weakly so the listener itself does not keep the pager reachable.
         */
        public WeakReference<LazyViewPager> pagerRef;
        /**
         * Copied from selectedPage on every scroll-state change, which fixes the reference page
         * for the gesture in progress.
         */
        private int pageAtScrollStart=0;
        /**
         * Updated by onPageSelected and stays 0 until the first selection arrives.
         */
        private int selectedPage=0;
        /**
         * Last state from onPageScrollStateChanged; its default of 0 equals
         * ViewPager.SCROLL_STATE_IDLE.
         */
        private int scrollState;
        /**
         * Becomes 1 or -1 once a non-zero scroll is seen while dragging or settling; in any other
         * state it keeps its last value.
         */
        private int direction=0;

        public PageChangeListener(LazyViewPager viewPager) {
            // When PatchProxy reports a redirect for this method, the arguments go to
            // accessDispatch and the normal body is skipped; the same guard opens most methods
            // below.
            if (PatchProxy.isSupport(new Object[]{ViewPagerBinding.this, viewPager}, this, changeQuickRedirect, false, "2fb2eda81548dc9aed8b1bfda6a4b812", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{ViewPagerBinding.this, viewPager}, this, changeQuickRedirect, false, "2fb2eda81548dc9aed8b1bfda6a4b812");
                return;
            }
            this.pagerRef = new WeakReference<>(viewPager);
        }

        @Override
        public void onPageScrolled(final int position, float positionOffset, int positionOffsetPixels) {
            if (PatchProxy.isSupport(new Object[]{new Integer(position), new Float(positionOffset), new Integer(positionOffsetPixels)}, this, changeQuickRedirect, false, "0e1bb56d2625471f913129bd1373df64", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{new Integer(position), new Float(positionOffset), new Integer(positionOffsetPixels)}, this, changeQuickRedirect, false, "0e1bb56d2625471f913129bd1373df64");
                return;
            }
            // Callbacks that land exactly on a page boundary carry zero pixels and are skipped, so
            // no expression is evaluated for them.
            if (positionOffsetPixels != 0) {
                // direction is relative to the page that was selected when the scroll began
                if (scrollState == ViewPager.SCROLL_STATE_DRAGGING) {
                    // ViewPager reports position as the leftmost visible page: starting on page 2,
                    // a swipe toward page 3 reports 2 (equal, direction 1), while a swipe toward
                    // page 1 reports 1 (different, direction -1).
                    if (pageAtScrollStart == position) {
                        direction = 1;
                    } else {
                        direction = -1;
                    }
                } else if (scrollState == ViewPager.SCROLL_STATE_SETTLING) {
                    // Settling uses the same comparison, so the direction still refers to the
                    // gesture's starting page while the pager animates to rest.
                    if (pageAtScrollStart == position) {
                        direction = 1;
                    } else {
                        direction = -1;
                    }
                }
                // Any exception from evaluation is printed and dropped, so it never propagates
                // back into the pager's scroll dispatch.
                try {
                    l.b(mScope, positionOffset, direction, position, mPlatformManager.a());
                    // The "extend" expressions are consumed only while the exit expression
                    // evaluates to false against the same scope.
                    if (!evaluateExitExpression(mExitExpressionPair, mScope)){
                        consumeExpression(mExpressionHoldersMap,mScope,"extend");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onPageSelected(int position) {
            // Has no patch guard; it only records the page so the next state change can take it as
            // the gesture's start page.
            this.selectedPage = position;
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (PatchProxy.isSupport(new Object[]{new Integer(state)}, this, changeQuickRedirect, false, "1933266e6704fef53a8a579dabd0bcb6", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{new Integer(state)}, this, changeQuickRedirect, false, "1933266e6704fef53a8a579dabd0bcb6");
                return;
            }

            // Every transition, settling included, refreshes the stored state and re-snapshots
            // selectedPage as the reference page for direction.
            this.scrollState = state;
            pageAtScrollStart = selectedPage;
            // Only dragging and idle produce events; a change to settling updates the state
            // silently.
            if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                fireState("start");
            } else if (state == ViewPager.SCROLL_STATE_IDLE) {
                fireState("end");
            }
        }
    }

    /**
     * Holds no state of its own; building it runs only the PatchProxy guard.
     */
    public class ScrollListener implements com.dianping.xpbinderagent.BinderListener {
        public static ChangeQuickRedirect changeQuickRedirect;

        private ScrollListener() {
            if (PatchProxy.isSupport(new Object[]{ViewPagerBinding.this}, this, changeQuickRedirect, false, "eddbe61507a93154b1ea4c6ecea3b9cb", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{ViewPagerBinding.this}, this, changeQuickRedirect, false, "eddbe61507a93154b1ea4c6ecea3b9cb");
            }
        }
    }

    /**
     * The base constructor must run before the patch guard; both listener fields start null until
     * onCreate picks one by the anchor's type.
     */
    public ViewPagerBinding(Context context, PlatformManager platformManager, Object... params) {
        super(context, platformManager, params);
        if (PatchProxy.isSupport(new Object[]{context, platformManager, params}, this, changeQuickRedirect, false, "f8f64673c17b9f7b873222f89313dac4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, platformManager, params}, this, changeQuickRedirect, false, "f8f64673c17b9f7b873222f89313dac4");
            return;
        }
        scrollListener = null;
        pageListener = null;
    }

    /**
     * Returns true when a listener was attached, and false when no view is found or the view is
     * neither a LazyViewPager nor a binder-listener host.
     */
    @Override
    public boolean onCreate(@NonNull String sourceId, @NonNull String expressionType) {
        if (PatchProxy.isSupport(new Object[]{sourceId, expressionType}, this, changeQuickRedirect, false, "dad23a26f43b344c705c5e48ad9eabcf", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{sourceId, expressionType}, this, changeQuickRedirect, false, "dad23a26f43b344c705c5e48ad9eabcf");
        }
        // An empty anchor instance id falls back to the host id for the view lookup.
        String instanceId = TextUtils.isEmpty(mAnchorInstanceId)?mHostId:mAnchorInstanceId;
        View anchor = mPlatformManager.getViewFinder().findViewBy(sourceId,instanceId);
        // The pager check comes first, so a LazyViewPager that is also a binder-listener host gets
        // only the page listener.
        if (anchor!=null&&anchor instanceof LazyViewPager) {
            LazyViewPager pager = (LazyViewPager) anchor;
            pageListener = new PageChangeListener(pager);
            pager.addOnPageChangeListener(pageListener);
            d_2.a("addOnPageChangeListener success ");
        }else if (anchor instanceof com.dianping.xpbinderagent.BinderListenerHost) {
            scrollListener = new ScrollListener();
            ((com.dianping.xpbinderagent.BinderListenerHost) anchor).addBinderListener(scrollListener);
        } else {
            return false;
        }
        return true;
    }

    /**
     * Pause, resume and exit do no work here, and attached listeners stay in place through them.
     */
    @Override
    public void onActivityPause() {

    }

    @Override
    public void onActivityResume() {

    }

    @Override
    public void onExit(@NonNull Map<String, Object> params) {

    }

    /**
     * Nothing runs beyond the guard; events flow from the moment onCreate attaches a listener.
     */
    @Override
    public void onStart(@NonNull String panelId, @NonNull String token) {
        if (PatchProxy.isSupport(new Object[]{panelId, token}, this, changeQuickRedirect, false, "ca6b94dac53a8fd6a9a8ac4b46cfd11d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{panelId, token}, this, changeQuickRedirect, false, "ca6b94dac53a8fd6a9a8ac4b46cfd11d");
            return;
        }
    }

    /**
     * Drops both listener references and the stored expressions; the views themselves are not
     * touched here, detaching is done by onDisable.
     */
    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a0f7f027cfa33490e0fabb2426597e1a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a0f7f027cfa33490e0fabb2426597e1a");
            return;
        }
        super.onDestroy();
        scrollListener = null;
        pageListener = null;
        clearExpressions();
    }

    /**
     * Repeats onCreate's lookup to find the same view, then removes the listener instance stored
     * by onCreate; it returns false under the same conditions as onCreate.
     */
    @Override
    public boolean onDisable(@NonNull String sourceId, @NonNull String expressionType) {
        if (PatchProxy.isSupport(new Object[]{sourceId, expressionType}, this, changeQuickRedirect, false, "6db78123e3f07cb1a0f5e882a233ae1b", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{sourceId, expressionType}, this, changeQuickRedirect, false, "6db78123e3f07cb1a0f5e882a233ae1b");
        }
        String instanceId = TextUtils.isEmpty(mAnchorInstanceId)?mHostId:mAnchorInstanceId;
        View anchor = mPlatformManager.getViewFinder().findViewBy(sourceId,instanceId);
        if (anchor!=null&&anchor instanceof LazyViewPager) {
            LazyViewPager pager = (LazyViewPager) anchor;
            pager.removeOnPageChangeListener(pageListener);
        } else if (anchor instanceof com.dianping.xpbinderagent.BinderListenerHost){
            ((com.dianping.xpbinderagent.BinderListenerHost) anchor).removeBinderListener(scrollListener);
        } else {
            return false;
        }
        return true;
    }

    /**
     * Sends a map holding the state name and this handler's token to the callback; when no
     * callback is set the event is dropped.
     */
    private void fireState(String state) {
        if (PatchProxy.isSupport(new Object[]{state}, this, changeQuickRedirect, false, "1206553d4b8105930410de8d170537b7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{state}, this, changeQuickRedirect, false, "1206553d4b8105930410de8d170537b7");
            return;
        }
        if (mCallback != null) {
            Map event = new HashMap();
            event.put("state", state);
            event.put("source", mToken);
            mCallback.callback(event);
            d_2.a(">>>>>>>>>>>fire event:(" + state + ",)" );
        }
    }
}
