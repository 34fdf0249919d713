/*
 * Wraps a RecyclerView so a pull-to-refresh parent can move it and an optional refresher slot
 * together. The constructor adds the inner view as a child, keeps it sized to this view on every
 * layout, and throws when none is given. setContentOffset shifts both children by translation
 * rather than by scrolling and records the last vertical offset; getRefScrollY reads that offset
 * back from the inner view's translation. When page blink is enabled, the first MPRoundImageView
 * under the refresher child is found lazily. Its drawable is loaded when a pull starts from rest,
 * and its animation plays when the offset returns to zero or on the first draw where the drawable
 * exists.
 */
package com.meituan.msc.mmpviews.list;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.meituan.msc.config.MSCRenderConfig;
import com.meituan.msc.config.MSCRenderPageConfig;
import com.meituan.msc.mmpviews.image.MPRoundImageView;
import com.meituan.msc.mmpviews.refresh.MPBaseRefreshViewGroup;
import com.meituan.msc.mmpviews.shell.RefreshScrollable;
import com.meituan.msc.uimanager.MSCUIContext;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

public class ListRefreshNestedView<T extends RecyclerView> extends MPBaseRefreshViewGroup implements RefreshScrollable {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Refresher slot child, cached by getRefresherView once it is found and never cleared
     * afterwards.
     */
    private View refresherView;
    private T innerView;
    /**
     * First MPRoundImageView under the refresher, found lazily by isOverscrolledTop; it stays null
     * while no refresher or image exists.
     */
    private MPRoundImageView roundImageView;
    private boolean pageBlinkEnabled;
    /**
     * Vertical offset from the previous setContentOffset call, compared with the new one to detect
     * a pull that starts at rest.
     */
    private int scrollY;
    /**
     * Read once at construction and returned unchanged by canChildScrollUp.
     */
    private boolean renderConfigEnabled;

    public ListRefreshNestedView(MSCUIContext mscuiContext, T innerView) {
        super(mscuiContext);
        Object[] objArr = {mscuiContext, innerView};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When PatchProxy takes over the constructor, its dispatch runs and none of the fields or
        // children below are set up.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ac812adec2424837c14e89ee5e03c663", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ac812adec2424837c14e89ee5e03c663");
            return;
        }
        this.scrollY = 0;
        this.renderConfigEnabled = MSCRenderConfig.isEnableLazyLoadRefreshFix();
        boolean z = false;
        // Page blink needs a non-null context, a passing page feature check and the runtime
        // delegate's permission; if any condition fails, it stays false.
        this.pageBlinkEnabled = (mscuiContext == null || !MSCRenderPageConfig.evaluateFeature(mscuiContext, false, CacheHost.get()) || !mscuiContext.getRuntimeDelegate().enablePageBlink()) ? z : true;
        if (innerView != null) {
            this.innerView = innerView;
            setSupoortRefresh(true);
            addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    Object[] objArr2 = {view, Integer.valueOf(left), Integer.valueOf(top), Integer.valueOf(right), Integer.valueOf(bottom), Integer.valueOf(oldLeft), Integer.valueOf(oldTop), Integer.valueOf(oldRight), Integer.valueOf(oldBottom)};
                    ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, false, "7d1dfa5df2411d3ce3c016e85da9089c", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, false, "7d1dfa5df2411d3ce3c016e85da9089c");
                        return;
                    }
                    // Whenever this view's layout changes, the inner view is placed at the origin
                    // and filled to this view's width and height, so the list always matches its
                    // container.
                    innerView.layout(0, 0, view.getWidth(), view.getHeight());
                }
            });
            addView(innerView);
            if (this.pageBlinkEnabled) {
                // Checks on each pre-draw until the refresher's round image exists and has a
                // drawable, then plays its animation once and unregisters itself; returning true
                // lets every frame draw.
                getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public boolean onPreDraw() {
                        Object[] objArr2 = new Object[0];
                        ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                        if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, false, "fee6d00996c2179ed78e8b9103f53b24", 4611686018427387904L)) {
                            return ((Boolean) PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, false, "fee6d00996c2179ed78e8b9103f53b24")).booleanValue();
                        }
                        if (ListRefreshNestedView.this.roundImageView == null) {
                            ListRefreshNestedView.this.isOverscrolledTop();
                        }
                        if (ListRefreshNestedView.this.roundImageView != null && ListRefreshNestedView.this.roundImageView.getDrawable() != null) {
                            ListRefreshNestedView.this.roundImageView.playAnimation();
                            ListRefreshNestedView.this.getViewTreeObserver().removeOnPreDrawListener(this);
                        }
                        return true;
                    }
                });
                return;
            }
            return;
        }
        // Reached only when innerView is null, after the page blink flag has already been
        // computed.
        throw new RuntimeException("innerViewGroup should not be null in ListRefreshNestedView");
    }

    @Override
    public T getInnerView() {
        return this.innerView;
    }

    /**
     * The target view and the drag view are both the inner list, so refresh gestures act on it
     * directly.
     */
    @Override
    public View getTargetView() {
        return this.innerView;
    }

    @Override
    public View getDragView() {
        return this.innerView;
    }

    @Override
    public void setContentOffset(int x, int y) {
        Object[] objArr = {Integer.valueOf(x), Integer.valueOf(y)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b689aec423891a9c020119d5aa77118e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b689aec423891a9c020119d5aa77118e");
            return;
        }
        if (this.pageBlinkEnabled) {
            // The search is retried until it succeeds, because the refresher can only be found
            // once a second child exists, which the constructor never adds.
            if (this.roundImageView == null) {
                isOverscrolledTop();
            }
            MPRoundImageView mPRoundImageView = this.roundImageView;
            if (mPRoundImageView != null && mPRoundImageView.getDrawable() == null) {
                int i = this.scrollY;
                // Loads the drawable only when a pull starts from rest. With scrollY 0 and y -30,
                // 0 - (-30) = 30 > 0, so it loads. A move from -30 to -60 is skipped because
                // scrollY is not 0.
                if (i - y > 0 && i == 0) {
                    this.roundImageView.loadDrawable();
                }
            }
            MPRoundImageView mPRoundImageView2 = this.roundImageView;
            // Once the offset is back at zero and a drawable is present, the animation plays; this
            // can repeat on each later return to zero.
            if (mPRoundImageView2 != null && mPRoundImageView2.getDrawable() != null && y == 0) {
                this.roundImageView.playAnimation();
            }
        }
        // Content and refresher move together by translating opposite to the offset
        this.innerView.setTranslationX(-x);
        this.innerView.setTranslationY(-y);
        View refresherView = getRefresherView();
        if (refresherView != null) {
            refresherView.setTranslationX(-x);
            refresherView.setTranslationY(-y);
        }
        invalidate();
        // Stored last, so the checks above compare against the previous offset rather than the new
        // one.
        this.scrollY = y;
    }

    public View getRefresherView() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "024d25dbfa2b403efcc2e0b765b3815f", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "024d25dbfa2b403efcc2e0b765b3815f");
        }
        // A refresher slot, if any, sits before the inner view as the first child
        if (this.refresherView == null && getChildCount() >= 2) {
            View childAt = getChildAt(0);
            if (isRefresherView(childAt)) {
                // Cached only when the slot tag matches, so a mismatch is checked again on every
                // later call. With fewer than two children, nothing is checked and the cached
                // value, possibly null, is returned.
                this.refresherView = childAt;
            }
        }
        return this.refresherView;
    }

    public boolean isRefresherView(View view) {
        Object[] objArr = {view};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ea99c276e7bd9335b2f4d4bd0710df39", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ea99c276e7bd9335b2f4d4bd0710df39")).booleanValue();
        }
        // Matches only a view whose slot_name tag is exactly the string refresher; a missing or
        // non-String tag gives false.
        return (view.getTag(R.id.slot_name) instanceof String) && "refresher".equals(view.getTag(R.id.slot_name));
    }

    @Override
    public int getRefScrollY() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "4cd7c056532677e3c40786180079567b", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "4cd7c056532677e3c40786180079567b")).intValue();
        }
        // Inverts the translation set by setContentOffset. After setContentOffset(0, -40) the
        // translation is 40, so this returns -40.
        return -((int) this.innerView.getTranslationY());
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        Object[] objArr = {canvas};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "c7e35790391d2a97f5d5624335dfa0a8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "c7e35790391d2a97f5d5624335dfa0a8");
            return;
        }
        // Clips the children to bounds computed by the delegate before they are drawn, so
        // translated children are cut off at that rectangle.
        Rect rect = new Rect();
        getDelegate().computeClipBounds(rect, this);
        canvas.clipRect(rect);
        super.dispatchDraw(canvas);
    }

    @Override
    public void setId(int i) {
        Object[] objArr = {Integer.valueOf(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e9d191325aeb761f7a2fe6d8e2bb1b2c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e9d191325aeb761f7a2fe6d8e2bb1b2c");
            return;
        }
        super.setId(i);
        // Mirrors the id onto the inner view so that both report the same id.
        getInnerView().setId(i);
    }

    public boolean canChildScrollUp() {
        // Answers with the config flag read at construction, regardless of the inner view's actual
        // scroll position.
        return this.renderConfigEnabled;
    }

    /**
     * Fills roundImageView at most once by searching the refresher child when it is a ViewGroup. A
     * missing or non-ViewGroup refresher leaves the field null, so later callers retry.
     */
    private void isOverscrolledTop() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "4045e6f01660ac92e207fe59a6b3a3f9", 4611686018427387904L)) {
            if (this.roundImageView != null) {
                return;
            }
            View refresherView = getRefresherView();
            this.roundImageView = refresherView instanceof ViewGroup ? findRoundImageIn((ViewGroup) refresherView) : null;
            return;
        }
        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "4045e6f01660ac92e207fe59a6b3a3f9");
    }

    /**
     * Depth-first search in child order: each child is tested itself before its subtree is
     * searched, and the first match wins. For example, an image nested in the first child beats a
     * direct image that is the second child.
     */
    private MPRoundImageView findRoundImageIn(ViewGroup viewGroup) {
        MPRoundImageView findRoundImageIn;
        Object[] objArr = {viewGroup};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "0ad21e34a781130c50c218f9e5362609", 4611686018427387904L)) {
            return (MPRoundImageView) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "0ad21e34a781130c50c218f9e5362609");
        } else if (viewGroup == null) {
            return null;
        } else {
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                View childAt = viewGroup.getChildAt(i);
                if (childAt instanceof MPRoundImageView) {
                    return (MPRoundImageView) childAt;
                }
                if ((childAt instanceof ViewGroup) && (findRoundImageIn = findRoundImageIn((ViewGroup) childAt)) != null) {
                    return findRoundImageIn;
                }
            }
            return null;
        }
    }
}
