/*
 * Hosts a content view plus an overlay copy of one title TextView, and slides that copy toward the
 * centre of the tab as a collapse progress goes from 0 to 1 while the other collected views fade
 * and then hide. setResource must run first: it adds content and the copy as children, gathers the
 * views to fade, and posts a task that pins the copy's margins over the title. onLayout then
 * measures the title's first-line width and the offsets that centre it, and setCollapseProgress
 * applies those offsets scaled by progress. getContentWidth uses the same measured width to shrink
 * the tab toward the collapsed title plus padding.
 */
package com.meituan.android.common.ui.elastictabbar;

import android.content.Context;
import android.support.annotation.IdRes;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * Each method first asks PatchProxy.isSupport whether a redirect is registered in
 * changeQuickRedirect; if so the call goes to accessDispatch, and where a return follows, the body
 * below is skipped.
 */
public class TabView extends FrameLayout {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "TabView";
    /**
     * Kept only for building the CloneView in setResource.
     */
    private Context context;
    /**
     * The title TextView found by mainId inside content; visible only while fully expanded.
     */
    private View mainView;
    private View content;
    /**
     * Overlay added above content that stands in for the title whenever progress is above zero;
     * the title itself is set to visibility 4 (INVISIBLE), so it keeps its place in the layout.
     */
    private CloneView cloneView;
    /**
     * Views whose visibility and alpha follow the progress; filled once by setResource.
     */
    private List<View> allSubViews;
    private int mainId;
    /**
     * Last applied progress, within [0, 1]; onLayout reuses it to re-place the copy after a layout
     * pass.
     */
    private float progress;
    /**
     * Pixel translation that takes the copy from the title's spot to the centre of this view at
     * progress 1; recomputed on each layout where the title is measurable.
     */
    private int titleDeltaX;
    private int titleDeltaY;
    /**
     * Width of the title's first text line in pixels; 0 until onLayout measures it, so
     * getContentWidth called earlier collapses toward the padding alone.
     */
    private int collapsedTitleWidth;

    public TabView(Context context) {
        this(context, null);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "e6e58355222a49638fd2aeea458980ca", 4611686018427387904L, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "e6e58355222a49638fd2aeea458980ca", new Class[]{Context.class}, Void.TYPE);
        }
    }

    public TabView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
        if (PatchProxy.isSupport(new Object[]{context, attributeSet}, this, changeQuickRedirect, false, "d28b1ab5e918e963bca9981346d91438", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attributeSet}, this, changeQuickRedirect, false, "d28b1ab5e918e963bca9981346d91438", new Class[]{Context.class, AttributeSet.class}, Void.TYPE);
        }
    }

    /**
     * Only this constructor initialises the fields; the other two reach it through this(...).
     */
    public TabView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        if (PatchProxy.isSupport(new Object[]{context, attributeSet, new Integer(defStyleAttr)}, this, changeQuickRedirect, false, "1406f3670fb67e9f5b11999fbc8f218b", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attributeSet, new Integer(defStyleAttr)}, this, changeQuickRedirect, false, "1406f3670fb67e9f5b11999fbc8f218b", new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        this.allSubViews = new ArrayList();
        this.context = context;
        this.progress = 0.0f;
        this.collapsedTitleWidth = 0;
    }

    /**
     * Adds each direct child of a ViewGroup to allSubViews, or the view itself when it is not a
     * group; a null view, or one whose id is mainId, adds nothing. Example: content with three
     * children adds those three views.
     */
    private void findAndCollectSubViews(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "91be391939ba24cffa3f491ebc693eac", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "91be391939ba24cffa3f491ebc693eac", new Class[]{View.class}, Void.TYPE);
        } else if (view != null && view.getId() != this.mainId) {
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    if (((ViewGroup) view).getChildAt(i) instanceof View) {
                        this.allSubViews.add(((ViewGroup) view).getChildAt(i));
                    } else {
                        findAndCollectSubViews(((ViewGroup) view).getChildAt(i));
                    }
                }
                return;
            }
            this.allSubViews.add(view);
        }
    }

    /**
     * Changes nothing when the view's layout params carry no margins; requestLayout makes new
     * margins take effect on the next pass.
     */
    private void setMargins(View view, int left, int top, int right, int bottom) {
        if (PatchProxy.isSupport(new Object[]{view, new Integer(left), new Integer(top), new Integer(right), new Integer(bottom)}, this, changeQuickRedirect, false, "2e99122b34b57ceb5dd9ae1d67c61d99", 4611686018427387904L, new Class[]{View.class, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, new Integer(left), new Integer(top), new Integer(right), new Integer(bottom)}, this, changeQuickRedirect, false, "2e99122b34b57ceb5dd9ae1d67c61d99", new Class[]{View.class, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
        } else if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).setMargins(left, top, right, bottom);
            view.requestLayout();
        }
    }

    /**
     * Moves linearly from the current width toward the collapsed width as fraction goes from 0 to
     * 1, and returns the width unchanged when the collapsed width is larger; position is not read
     * and fraction is not clamped. Example at density 2: width 300 and collapsedTitleWidth 60 give
     * 40 * 2 + 60 = 140, and fraction 0.5 gives 300 + (140 - 300) * 0.5 = 220.
     */
    public int getContentWidth(float fraction, int position) {
        if (PatchProxy.isSupport(new Object[]{new Float(fraction), new Integer(position)}, this, changeQuickRedirect, false, "af2d84157f05acf501c1b81c8615bed5", 4611686018427387904L, new Class[]{Float.TYPE, Integer.TYPE}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{new Float(fraction), new Integer(position)}, this, changeQuickRedirect, false, "af2d84157f05acf501c1b81c8615bed5", new Class[]{Float.TYPE, Integer.TYPE}, Integer.TYPE)).intValue();
        }
        int width = getWidth();
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // collapsed title width plus 20dp padding on each side
        int collapsedWidth = ((int) TypedValue.applyDimension(1, 20.0f, displayMetrics)) * 2 + this.collapsedTitleWidth;
        if (collapsedWidth <= width) {
            width = (int) (width + ((collapsedWidth - width) * fraction));
        }
        return width;
    }

    /**
     * Recomputes the title measurements after the children are placed; content must already have
     * been set by setResource.
     */
    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (PatchProxy.isSupport(new Object[]{new Byte(changed ? (byte) 1 : 0), new Integer(left), new Integer(top), new Integer(right), new Integer(bottom)}, this, changeQuickRedirect, false, "0993a47adf6832f06406a3b7970e159f", 4611686018427387904L, new Class[]{Boolean.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(changed ? (byte) 1 : 0), new Integer(left), new Integer(top), new Integer(right), new Integer(bottom)}, this, changeQuickRedirect, false, "0993a47adf6832f06406a3b7970e159f", new Class[]{Boolean.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        super.onLayout(changed, left, top, right, bottom);
        TextView textView = (TextView) this.content.findViewById(this.mainId);
        // Measuring waits until the title has a text layout and both it and this view have real
        // size, so zero sizes from an early pass never reach the deltas.
        if (textView != null && textView.getLayout() != null && textView.getHeight() > 0 && getWidth() > 0) {
            this.collapsedTitleWidth = textView.getLayout() == null ? textView.getWidth() : (int) textView.getLayout().getLineWidth(0);
            // Shift that centres a block of the title's text width in this view. Example: width
            // 300, text width 60 and title left 20 give (300 - 60) / 2 - 20 = 100.
            this.titleDeltaX = ((getWidth() - this.collapsedTitleWidth) / 2) - textView.getLeft();
            this.titleDeltaY = ((getHeight() - textView.getHeight()) / 2) - textView.getTop();
            // Re-applies the stored progress so the copy keeps its collapsed spot after a
            // relayout.
            this.cloneView.setTranslationX(((float) this.titleDeltaX) * this.progress);
            this.cloneView.setTranslationY(((float) this.titleDeltaY) * this.progress);
        }
    }

    /**
     * Acts only on values in [0, 1] that differ from the stored progress, and only while the title
     * can be found in content; anything else is ignored and progress stays as it was.
     */
    public void setCollapseProgress(float progress) {
        if (PatchProxy.isSupport(new Object[]{new Float(progress)}, this, changeQuickRedirect, false, "03bf21b1bbe9e5ec4a21e7218e157361", 4611686018427387904L, new Class[]{Float.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Float(progress)}, this, changeQuickRedirect, false, "03bf21b1bbe9e5ec4a21e7218e157361", new Class[]{Float.TYPE}, Void.TYPE);
        } else if (this.content != null && this.content.findViewById(this.mainId) != null && progress >= 0.0f && progress <= 1.0f && progress != this.progress) {
            // Values below 0.0001 count as fully expanded: every collected view is shown at full
            // alpha, the real title returns and the copy hides.
            if (Math.abs(progress) < 1.0E-4f) {
                for (View view : this.allSubViews) {
                    if (view != null) {
                        view.setVisibility(0);
                        view.setAlpha(1.0f);
                    }
                }
                this.mainView.setVisibility(0);
                this.cloneView.setVisibility(4);
            } else if (progress == 1.0f) {
                for (View view : this.allSubViews) {
                    if (view != null) {
                        view.setVisibility(4);
                    }
                }
                this.mainView.setVisibility(4);
                this.cloneView.setVisibility(0);
                this.cloneView.setTranslationX(((float) this.titleDeltaX) * progress);
                this.cloneView.setTranslationY(((float) this.titleDeltaY) * progress);
            } else {
                // Between the ends, the collected views fade with alpha 1 - progress / 0.5 up to
                // 0.3 and are hidden above it. Example: 0.2 gives alpha 0.6, 0.3 gives 0.4, and
                // 0.31 hides them.
                if (progress > 0.3f) {
                    for (View view : this.allSubViews) {
                        if (view != null) {
                            view.setVisibility(4);
                        }
                    }
                } else {
                    for (View view : this.allSubViews) {
                        if (view != null) {
                            view.setVisibility(0);
                            view.setAlpha(1.0f - (progress / 0.5f));
                        }
                    }
                }
                // The copy moves instead of the title, by delta times progress; titleDeltaX 100 at
                // 0.4 gives 40 pixels.
                this.mainView.setVisibility(4);
                this.cloneView.setVisibility(0);
                this.cloneView.setTranslationX(((float) this.titleDeltaX) * progress);
                this.cloneView.setTranslationY(((float) this.titleDeltaY) * progress);
            }
            // Kept so a repeated value is skipped by the check above and onLayout can reapply it.
            this.progress = progress;
        }
    }

    /**
     * Must run before layout or any progress change. Throws IllegalArgumentException unless
     * content holds a TextView with id mainId, then installs content and the copy as this view's
     * children.
     */
    public void setResource(final View content, @IdRes int mainId) {
        if (PatchProxy.isSupport(new Object[]{content, new Integer(mainId)}, this, changeQuickRedirect, false, "976e8db4384e4367a33b112670583302", 4611686018427387904L, new Class[]{View.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{content, new Integer(mainId)}, this, changeQuickRedirect, false, "976e8db4384e4367a33b112670583302", new Class[]{View.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        if (content == null || (this.mainView = content.findViewById(mainId)) == null || !(this.mainView instanceof TextView)) {
            throw new IllegalArgumentException("(content == null) || (content.findViewById(titleResId) == null) || !(mainView instanceof TextView)");
        }
        this.content = content;
        this.mainId = mainId;
        // The copy starts hidden, so the expanded state shows the real title.
        this.cloneView = new CloneView(this.context);
        this.cloneView.setVisibility(4);
        this.cloneView.attach(this.mainView);
        // Both children fill the width and wrap their height; the copy is added second, so it
        // draws above content.
        addView(content, new ViewGroup.LayoutParams(-1, -2));
        addView(this.cloneView, new ViewGroup.LayoutParams(-1, -2));
        // Only views already inside content at this moment are collected for fading.
        findAndCollectSubViews(content);
        // align the clone with the title once the views have been laid out
        post(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f572e23e4785edcb21bcf99562575ac9", 4611686018427387904L, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f572e23e4785edcb21bcf99562575ac9", new Class[0], Void.TYPE);
                    return;
                }
                // The title's screen position minus content's gives its offset inside content,
                // e.g. title at (120, 340) and content at (100, 300) give margins 20 and 40; with
                // zero translation the copy then lies over the title.
                int[] mainLocation = {0, 0};
                int[] contentLocation = {0, 0};
                TabView.this.mainView.getLocationOnScreen(mainLocation);
                content.getLocationOnScreen(contentLocation);
                TabView.this.setMargins(TabView.this.cloneView, mainLocation[0] - contentLocation[0], mainLocation[1] - contentLocation[1], 0, 0);
            }
        });
    }
}
