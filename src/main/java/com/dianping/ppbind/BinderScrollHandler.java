/*
 * Attaches a scroll listener to a view found by source id and turns its movement into position,
 * step and turn-distance values for the inherited handleScrollEvent and fireEventByState methods.
 * onCreate picks one of three listener kinds from the types of two looked-up views: a
 * NestedScrollView listener for a CustomizedScrollView, a RecyclerView scroll listener, or a
 * ViewTreeObserver listener that reads positions itself. The chosen listener is kept in a field so
 * that onDisable, which repeats the same lookups and type tests, removes that very instance.
 * onDestroy then drops the references. Most methods first ask PatchProxy.isSupport and, when it is
 * true, hand the call to PatchProxy.accessDispatch instead of running their body.
 */
package com.dianping.ppbind;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;

import com.dianping.picasso.view.scroller.CustomizedScrollView;
import com.dianping.xpbinderagent.ScrollOffsetView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

public class BinderScrollHandler extends com.alibaba.android.bindingx.core.internal.a {
    /**
     * Static redirect slot passed into every PatchProxy call made by the outer class; each inner
     * class declares its own.
     */
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Set only when onCreate takes a ViewTreeObserver branch; onDisable removes this same instance
     * from the observer it selects.
     */
    private ViewScrollChangedListener viewScrollListener;
    /**
     * Set only when the second lookup returns a CustomizedScrollView.
     */
    private NestedScrollView.OnScrollChangeListener nestedScrollListener;
    /**
     * Set only when the second lookup returns a RecyclerView.
     */
    private RecyclerScrollListener recyclerScrollListener;
    /**
     * BinderScrollHandler constructor
     *
     * @param context
     * @param pmanager platform manager
     * @param args     passed on to the super class
     */
    public BinderScrollHandler(Context context, com.alibaba.android.bindingx.core.e pmanager, Object... args) {
        // Java requires super first in a constructor, so the base class is set up even when the
        // body below is redirected.
        super(context, pmanager, args);
        if(PatchProxy.isSupport((new Object[]{context,pmanager,args}), this, patchRedirect, false, "c7caecd7b42d4838f805ae28cbbcf159", 4611686018427387904L)){
            PatchProxy.accessDispatch((new Object[]{context,pmanager,args}), this, patchRedirect, false, "c7caecd7b42d4838f805ae28cbbcf159");
            return;
        }
        // All listeners start null; each onCreate call creates at most one of them.
        viewScrollListener = null;
        nestedScrollListener = null;
        recyclerScrollListener = null;
    }

    /**
     * Returns true once a listener is registered, and false when there is no source view or no
     * live tree observer to register with.
     */
    @Override
    public boolean onCreate(@NonNull String sourceId, @NonNull String eventType) {
        if(PatchProxy.isSupport((new Object[]{sourceId,eventType}), this, patchRedirect, false, "36ab753a37731bc9586f63bea23b3ffb", 4611686018427387904L)){
            return (Boolean) PatchProxy.accessDispatch((new Object[]{sourceId,eventType}), this, patchRedirect, false, "36ab753a37731bc9586f63bea23b3ffb");
        }

        /**source view**/
        String actualInstanceId = TextUtils.isEmpty(mAnchorInstanceId)?mHostId:mAnchorInstanceId;
        // Views are looked up under the anchor instance id when one is set, otherwise under the
        // host id; onDisable applies the same rule so it finds the same views.
        View sourceView = mPlatformManager.b().findViewBy(sourceId,actualInstanceId);
        // A second lookup of the same id with the true flag gives the view whose type picks the
        // listener kind; when it is null only sourceView is used.
        View bindingDraw = mPlatformManager.b().findViewBy(sourceId,true,actualInstanceId);
        // Without a source view nothing is attached, whatever the second lookup found.
        if(sourceView == null){
            return false;
        }
        if(bindingDraw != null){
            // CustomizedScrollView is tested first, so it wins even when sourceView is a
            // ScrollOffsetView.
            if(bindingDraw instanceof CustomizedScrollView){
                nestedScrollListener = new InnerNestedScrollViewListener();
                ((CustomizedScrollView)bindingDraw).addScrollChangeListener((NestedScrollView.OnScrollChangeListener)nestedScrollListener);
                return true;
            }else if(sourceView instanceof ScrollOffsetView){
                ViewTreeObserver viewTreeObserver = bindingDraw.getViewTreeObserver();

                // A missing or dead observer cannot take listeners, so creation fails.
                if (null == viewTreeObserver || !viewTreeObserver.isAlive()) {
                    return false;
                }

                viewScrollListener = new ViewScrollChangedListener(sourceView);
                viewTreeObserver.addOnScrollChangedListener(viewScrollListener);
                return true;
            }else if(bindingDraw instanceof RecyclerView){
                recyclerScrollListener = new RecyclerScrollListener();
                ((RecyclerView)bindingDraw).addOnScrollListener(recyclerScrollListener);
                return true;
            }
        }

        // Fallback when bindingDraw is null or of no listed type: listen on sourceView's own tree
        // observer.
        ViewTreeObserver viewTreeObserver = sourceView.getViewTreeObserver();

        if (null == viewTreeObserver || !viewTreeObserver.isAlive()) {
            return false;
        }

        viewScrollListener = new ViewScrollChangedListener(sourceView);
        viewTreeObserver.addOnScrollChangedListener(viewScrollListener);

        return true;
    }

    @Override
    public boolean onDisable(@NonNull String sourceId, @NonNull String eventType) {
        if(PatchProxy.isSupport((new Object[]{sourceId,eventType}), this, patchRedirect, false, "d6cd75418533979ced1f2d657f5ecfc9", 4611686018427387904L)){
            return (Boolean) PatchProxy.accessDispatch((new Object[]{sourceId,eventType}), this, patchRedirect, false, "d6cd75418533979ced1f2d657f5ecfc9");
        }
        // The base class is told first; then the listener chosen in onCreate is removed.
        super.onDisable(sourceId, eventType);

        String actualInstanceId = TextUtils.isEmpty(mAnchorInstanceId)?mHostId:mAnchorInstanceId;
        View sourceView = mPlatformManager.b().findViewBy(sourceId,actualInstanceId);
        View bindingDraw = mPlatformManager.b().findViewBy(sourceId,true,actualInstanceId);
        if(sourceView == null){
            return false;
        }
        // The tests repeat onCreate's order, so each branch removes the listener creation added,
        // provided the views' types have not changed in between.
        if(bindingDraw != null){
            if(bindingDraw instanceof CustomizedScrollView){
                ((CustomizedScrollView)bindingDraw).removeScrollChangeListener(nestedScrollListener);
                return true;
            }else if(sourceView instanceof ScrollOffsetView) {
                ViewTreeObserver viewTreeObserver = bindingDraw.getViewTreeObserver();

                if (null == viewTreeObserver || !viewTreeObserver.isAlive()) {
                    return false;
                }

                viewTreeObserver.removeOnScrollChangedListener(viewScrollListener);
                return true;
            }else if(bindingDraw instanceof RecyclerView){
                ((RecyclerView)bindingDraw).removeOnScrollListener(recyclerScrollListener);
            }
        }

        // Also reached after the RecyclerView branch, which does not return; viewScrollListener is
        // then removed from sourceView's observer too, and the result depends on that observer
        // being alive.
        ViewTreeObserver viewTreeObserver = sourceView.getViewTreeObserver();

        if (null == viewTreeObserver || !viewTreeObserver.isAlive()) {
            return false;
        }

        viewTreeObserver.removeOnScrollChangedListener(viewScrollListener);
        return true;
    }

    @Override
    public void onStart(@NonNull String sourceId, @NonNull String eventType) {
        // Listeners are attached in onCreate, so this method does nothing beyond the redirect
        // check.
        if(PatchProxy.isSupport((new Object[]{sourceId,eventType}), this, patchRedirect, false, "c25f84ed2112b664c0100dd818f877fd", 4611686018427387904L)){
            PatchProxy.accessDispatch((new Object[]{sourceId,eventType}), this, patchRedirect, false, "c25f84ed2112b664c0100dd818f877fd");
            return;
        }
    }

    @Override
    public void onDestroy() {
        if(PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "43d5642ba166a3e81e05b9e2329df453", 4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "43d5642ba166a3e81e05b9e2329df453");
            return;
        }
        // After the base cleanup only the references are cleared; listeners are detached from
        // views in onDisable, not here, and the inherited clearExpressions runs last.
        super.onDestroy();

        if (viewScrollListener != null) {
            viewScrollListener = null;
        }
        if(nestedScrollListener != null){
            nestedScrollListener = null;
        }
        if (recyclerScrollListener != null) {
            recyclerScrollListener = null;
        }
        clearExpressions();
    }

    @Override
    public void onActivityPause() {
    }

    @Override
    public void onActivityResume() {
    }

    /**
     * Relays scroll changes of a CustomizedScrollView; the callback supplies the new and previous
     * positions, so steps come straight from them and turn distances are passed as 0.
     */
    class InnerNestedScrollViewListener implements NestedScrollView.OnScrollChangeListener {
        public static ChangeQuickRedirect patchRedirect;

        public InnerNestedScrollViewListener() {
            if (PatchProxy.isSupport(new Object[]{BinderScrollHandler.this}, this, patchRedirect, false, "eebbf6f636e1519fd24585548f30ae80", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{com.dianping.ppbind.BinderScrollHandler.this}, this, patchRedirect, false, "eebbf6f636e1519fd24585548f30ae80");
            }
        }

        @Override
        public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
            if (PatchProxy.isSupport(new Object[]{v, Integer.valueOf(scrollX), Integer.valueOf(scrollY), Integer.valueOf(oldScrollX), Integer.valueOf(oldScrollY)}, this, patchRedirect, false, "7c15284eb1868f37cfbfb31ec4163c2f", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{v, Integer.valueOf(scrollX), Integer.valueOf(scrollY), Integer.valueOf(oldScrollX), Integer.valueOf(oldScrollY)}, this, patchRedirect, false, "7c15284eb1868f37cfbfb31ec4163c2f");
                return;
            }
            // For scrollY 240 after oldScrollY 200, dy is 40 and handleScrollEvent receives y 240
            // and dy 40.
            int dx = scrollX - oldScrollX;
            int dy = scrollY - oldScrollY;
            handleScrollEvent(scrollX, scrollY, dx, dy, 0, 0);
        }
    }

    class RecyclerScrollListener extends RecyclerView.OnScrollListener {
        public static ChangeQuickRedirect patchRedirect;
        /**
         * totalDx and totalDy are summed positions kept at or above 0; lastDx and lastDy hold the
         * most recent step, reported when scrolling ends.
         */
        public int totalDx;
        public int totalDy;
        public int lastDx;
        public int lastDy;

        public RecyclerScrollListener() {
            if (PatchProxy.isSupport(new Object[]{BinderScrollHandler.this}, this, patchRedirect, false, "8345d143c537b0aa4cfc4b26af201a20", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{BinderScrollHandler.this}, this, patchRedirect, false, "8345d143c537b0aa4cfc4b26af201a20");
                return;
            }
            totalDx = 0;
            totalDy = 0;
            lastDx = 0;
            lastDy = 0;
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            if (PatchProxy.isSupport(new Object[]{recyclerView, Integer.valueOf(newState)}, this, patchRedirect, false, "d6f42b28b004477250f848050c8a7ae6", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{recyclerView, Integer.valueOf(newState)}, this, patchRedirect, false, "d6f42b28b004477250f848050c8a7ae6");
                return;
            }
            // State 0 is RecyclerView.SCROLL_STATE_IDLE, so the end event fires once a scroll
            // settles, carrying the totals and the last step.
            if (newState == 0) {
                fireEndScrollEvent(totalDx, totalDy, lastDx, lastDy, 0, 0);
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (PatchProxy.isSupport(new Object[]{recyclerView, Integer.valueOf(dx), Integer.valueOf(dy)}, this, patchRedirect, false, "162c931409b54e567101abe217bf17c8", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{recyclerView, Integer.valueOf(dx), Integer.valueOf(dy)}, this, patchRedirect, false, "162c931409b54e567101abe217bf17c8");
                return;
            }
            this.lastDx = dx;
            this.lastDy = dy;
            // Example: totalDy 30 and dy -50 give -20, which is clamped to 0, so the totals never
            // go negative.
            totalDx += dx;
            totalDy += dy;

            if (totalDx <= 0) {
                totalDx = 0;
            }

            if (totalDy <= 0) {
                totalDy = 0;
            }

            // When the list cannot scroll further up it is at its top, so totalDy is forced to 0
            // even if the summed steps say otherwise.
            if (!recyclerView.canScrollVertically(-1)) {
                totalDy = 0;
            }
            handleScrollEvent(totalDx, totalDy, dx, dy, 0, 0);
        }
    }

    /**
     * inner class that listens to scroll changes of a view through its ViewTreeObserver
     */
    private class ViewScrollChangedListener implements ViewTreeObserver.OnScrollChangedListener {
        public static ChangeQuickRedirect patchRedirect;
        /**
         * lastScrollX and lastScrollY hold the position from the previous call; turnStartY records
         * where the vertical direction last changed, while turnStartX keeps its initial 0, so tdx
         * equals the x position.
         */
        private int lastScrollX;
        private int lastScrollY;
        private int turnStartX;
        private int turnStartY;
        private int lastDx;
        private int lastDy;
        private View targetView;

        public ViewScrollChangedListener(View sourceView) {
            if(PatchProxy.isSupport((new Object[]{BinderScrollHandler.this,sourceView}),this,patchRedirect,false,"294048c1a29d2c0a293846cd8965e1c4",4611686018427387904L)){
                PatchProxy.accessDispatch((new Object[]{BinderScrollHandler.this,sourceView}),this,patchRedirect,false,"294048c1a29d2c0a293846cd8965e1c4");
                return;
            }
            lastScrollX = 0;
            lastScrollY = 0;
            turnStartX = 0;
            turnStartY = 0;
            lastDx = 0;
            lastDy = 0;
            targetView = sourceView;
        }

        @Override
        public void onScrollChanged() {
            if(PatchProxy.isSupport(new Object[0],this,patchRedirect,false,"7102e158690b1aa6bb649c5c459f557c",4611686018427387904L)){
                PatchProxy.accessDispatch(new Object[0],this,patchRedirect,false,"7102e158690b1aa6bb649c5c459f557c");
                return;
            }
            int curScrollX,curScrollY;

            // A ScrollOffsetView reports its own offsets; any other view uses its scroll position.
            if (targetView instanceof ScrollOffsetView) {
                curScrollX = ((ScrollOffsetView) targetView).getOffsetX();
                curScrollY = ((ScrollOffsetView) targetView).getOffsetY();
            } else {
                curScrollX = targetView.getScrollX();
                curScrollY = targetView.getScrollY();
            }

            // The tree observer fires for any scroll in the tree, so calls in which this view did
            // not move are dropped.
            if (curScrollX == lastScrollX && curScrollY == lastScrollY) {
                return;
            }

            int curDx = curScrollX - lastScrollX;
            int curDy = curScrollY - lastScrollY;

            lastScrollX = curScrollX;
            lastScrollY = curScrollY;

            if (curDx == 0 && curDy == 0) {
                return;
            }

            boolean turnState = false;

            // Example: at Y 100 after a step of +20, a move to 90 gives curDy -10; the signs
            // differ, so turnStartY becomes 90 (lastScrollY already holds the new position), tdy
            // is 0 and a turn event fires. A next move to 80 keeps the sign, so tdy is 80 - 90 =
            // -10. A zero step also counts as a change, so the first vertical move and any purely
            // horizontal move reset turnStartY and fire a turn.
            if (!isSameDirection(curDy, lastDy)) {
                turnStartY = lastScrollY;
                turnState = true;
            }

            int curTdx = lastScrollX - turnStartX;
            int curTdy = lastScrollY - turnStartY;

            lastDx = curDx;
            lastDy = curDy;

            if (turnState) {
                fireEventByState("turn", lastScrollX, lastScrollY, curDx, curDy, curTdx, curTdy);
            }
            // The scroll event is sent on every call that moved, turn or not, with the position,
            // the step and the distance since the last turn.
            handleScrollEvent(lastScrollX, lastScrollY, curDx, curDy, curTdx, curTdy);
        }

        /**
         * True only when both values are non-zero and share a sign; the test is symmetric, so
         * argument order does not matter.
         */
        private boolean isSameDirection(int last, int cur) {
            if(PatchProxy.isSupport(new Object[]{last,cur},this,patchRedirect,false,"c4884aeec23082fd26711d9f4ca9d61a",4611686018427387904L)){
                return (Boolean)PatchProxy.accessDispatch(new Object[]{last,cur},this,patchRedirect,false,"c4884aeec23082fd26711d9f4ca9d61a");
            }
            return (last > 0 && cur > 0) || (last < 0 && cur < 0);
        }
    }

    /**
     * Builds the end-of-scroll map for the callback, with state endScroll, keys x, y, dx, dy, tdx
     * and tdy, and source set to mToken; each number is passed through nativeToWeb before it is
     * stored.
     */
    private void fireEndScrollEvent(final int x, final int y, final int dx, final int dy, final int tdx, final int tdy) {
        if(PatchProxy.isSupport(new Object[]{Integer.valueOf(x),Integer.valueOf(y),Integer.valueOf(dx),Integer.valueOf(dy),Integer.valueOf(tdx),Integer.valueOf(tdy)},this,patchRedirect,false,"7b1127e4b2115e3663688daddd647cf8",4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(x),Integer.valueOf(y),Integer.valueOf(dx),Integer.valueOf(dy),Integer.valueOf(tdx),Integer.valueOf(tdy)},this,patchRedirect,false,"7b1127e4b2115e3663688daddd647cf8");
            return;
        }
        // Without a callback nothing is built, sent or logged.
        if (null == mCallback) {
            return;
        }

        Map<String, Object> event = new HashMap<>();
        event.put("state", "endScroll");

        double androidX = mPlatformManager.a().nativeToWeb(x);
        double androidY = mPlatformManager.a().nativeToWeb(y);

        event.put("x", androidX);
        event.put("y", androidY);

        double androidDxValue = mPlatformManager.a().nativeToWeb(dx);
        double androidDyValue = mPlatformManager.a().nativeToWeb(dy);


        event.put("dx", androidDxValue);
        event.put("dy", androidDyValue);

        double androidTdxValue = mPlatformManager.a().nativeToWeb(tdx);
        double androidTdyValue = mPlatformManager.a().nativeToWeb(tdy);

        event.put("tdx", androidTdxValue);
        event.put("tdy", androidTdyValue);

        event.put("source", mToken);
        // The map is handed to the callback first; the same converted values are then joined into
        // one log line.
        mCallback.callback(event);
        com.alibaba.android.bindingx.core.d.a(">>>>>>>>>>>fire event:( " + "endScroll" + "," + androidX + "," + androidY +
            "," + androidDxValue + "," + androidDyValue + "," + androidTdxValue + "," + androidTdyValue + ")");
    }
}
