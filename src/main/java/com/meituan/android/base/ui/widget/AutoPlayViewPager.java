/*
 * Hosts a horizontal ViewPager with an indicator row on top of it and pages through the pager on a
 * timer. init builds both child views and creates a SlideHandler that holds only weak references
 * to this view and the pager. It then posts the first tick, one interval (4000 ms by default)
 * after construction. Each tick schedules the next tick and then moves the pager one page forward,
 * wrapping from the last page to the first. On each tick updateIndicator presses the indicator
 * child that matches the new position modulo pageCount. setPagerAdapter supplies that pageCount.
 */
package com.meituan.android.base.ui.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;

public abstract class AutoPlayViewPager extends RelativeLayout implements ViewPager.OnPageChangeListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private ViewPager pager;
    private LinearLayout indicatorLayout;
    private Handler handler;
    private PlayConfig playConfig;
    private Context context;
    /**
     * Captured from the adapter in setPagerAdapter and not refreshed if the adapter's data changes
     * later. While it is 0, updateIndicator does nothing, which also avoids a modulo by zero.
     */
    private int pageCount;

    public AutoPlayViewPager(Context context) {
        super(context);
        // When PatchProxy reports a patch for this member, accessDispatch runs the patch and the
        // local body is skipped. The same guard opens most methods in these files.
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "9ec9868fde29fd961773b57e3c803de0", 4611686018427387904L, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "9ec9868fde29fd961773b57e3c803de0", new Class[]{Context.class}, Void.TYPE);
        } else {
            init(context);
        }
    }

    public AutoPlayViewPager(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        if (PatchProxy.isSupport(new Object[]{context, attributeSet}, this, changeQuickRedirect, false, "818ed9171dc72b0a2190c05528e19270", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attributeSet}, this, changeQuickRedirect, false, "818ed9171dc72b0a2190c05528e19270", new Class[]{Context.class, AttributeSet.class}, Void.TYPE);
        } else {
            init(context);
        }
    }

    public AutoPlayViewPager(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        if (PatchProxy.isSupport(new Object[]{context, attributeSet, new Integer(defStyleAttr)}, this, changeQuickRedirect, false, "1b79af941ec93b810d798896a44abf36", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attributeSet, new Integer(defStyleAttr)}, this, changeQuickRedirect, false, "1b79af941ec93b810d798896a44abf36", new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE);
        } else {
            init(context);
        }
    }

    private void init(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "4c46071be41d7218f1a53206ff12aa61", 4611686018427387904L, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "4c46071be41d7218f1a53206ff12aa61", new Class[]{Context.class}, Void.TYPE);
            return;
        }
        // Stored before any view is built because the view-building blocks below read this.context
        // rather than the parameter.
        this.context = context;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "567eba86fc8c1587988ae458bf6ce85a", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "567eba86fc8c1587988ae458bf6ce85a", new Class[0], Void.TYPE);
        } else {
            ViewPager viewPager;
            if (PatchProxy.isSupport(new Object[]{this.context}, this, changeQuickRedirect, false, "231ec064d262dd627570273e3c2a5ad4", 4611686018427387904L, new Class[]{Context.class}, ViewPager.class)) {
                viewPager = (ViewPager) PatchProxy.accessDispatch(new Object[]{this.context}, this, changeQuickRedirect, false, "231ec064d262dd627570273e3c2a5ad4", new Class[]{Context.class}, ViewPager.class);
            } else {
                viewPager = new ViewPager(this.context);
                // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the pager spans the full width
                // and wraps its content in height.
                viewPager.setLayoutParams(new RelativeLayout.LayoutParams(-1, -2));
            }
            this.pager = viewPager;
            LinearLayout layout;
            if (PatchProxy.isSupport(new Object[]{this.context}, this, changeQuickRedirect, false, "d5d6c595b639b35fc924cbed45bb61ed", 4611686018427387904L, new Class[]{Context.class}, LinearLayout.class)) {
                layout = (LinearLayout) PatchProxy.accessDispatch(new Object[]{this.context}, this, changeQuickRedirect, false, "d5d6c595b639b35fc924cbed45bb61ed", new Class[]{Context.class}, LinearLayout.class);
            } else {
                layout = new LinearLayout(this.context);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-2, -2);
                // Rules 12 and 14 are ALIGN_PARENT_BOTTOM and CENTER_HORIZONTAL, so the indicator
                // row sits centred along the bottom edge.
                params.addRule(12);
                params.addRule(14);
                layout.setLayoutParams(params);
            }
            this.indicatorLayout = layout;
            // Adding the pager first puts the indicator row after it in drawing order, so the dots
            // are drawn over the pages.
            addView(this.pager);
            addView(this.indicatorLayout);
            this.pager.setOnPageChangeListener(this);
        }
        // Created after the pager exists so the handler can keep a reference to it for every tick.
        this.handler = new SlideHandler(this.pager, this);
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "014ad86a2fcf843aafaf642127c1df33", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "014ad86a2fcf843aafaf642127c1df33", new Class[0], Void.TYPE);
            return;
        }
        // Unless a patch supplies one, auto-play is on with a 4000 ms interval.
        this.playConfig = PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9ceed2d92eb3ea3f6ff7463aa92a98fc", 4611686018427387904L, new Class[0], PlayConfig.class) ? (PlayConfig) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9ceed2d92eb3ea3f6ff7463aa92a98fc", new Class[0], PlayConfig.class) : new PlayConfig().setAutoPlay(true).setInterval(4000);
        if (this.playConfig.isAutoPlay()) {
            // This one message starts the whole loop, because each tick posts the next. If the
            // pager still has no adapter when a tick fires, no further tick is posted and
            // auto-play stops.
            this.handler.sendEmptyMessageDelayed(1, this.playConfig.getInterval());
        }
    }

    /**
     * Static and given the instance explicitly so that SlideHandler can call it with the view
     * taken from its weak reference.
     */
    public static void updateIndicator(AutoPlayViewPager autoPlayViewPager, int position) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, autoPlayViewPager, changeQuickRedirect, false, "00b245bad2515198e8704250f287fb80", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(position)}, autoPlayViewPager, changeQuickRedirect, false, "00b245bad2515198e8704250f287fb80", new Class[]{Integer.TYPE}, Void.TYPE);
        } else if (autoPlayViewPager.indicatorLayout != null && autoPlayViewPager.pageCount != 0) {
            int index = 0;
            while (index < autoPlayViewPager.indicatorLayout.getChildCount()) {
                // The position is reduced modulo pageCount and exactly one child is pressed. For
                // example, with 3 pages and position 4, only child 1 is pressed. Children beyond
                // pageCount are never pressed.
                autoPlayViewPager.indicatorLayout.getChildAt(index).setPressed(index == position % autoPlayViewPager.pageCount);
                index++;
            }
        }
    }

    public final PlayConfig getPlayConfig() {
        return this.playConfig;
    }

    public void setPagerAdapter(PagerAdapter pagerAdapter) {
        if (PatchProxy.isSupport(new Object[]{pagerAdapter}, this, changeQuickRedirect, false, "ddb764cfb330dbaec9f47b874eae0b36", 4611686018427387904L, new Class[]{PagerAdapter.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{pagerAdapter}, this, changeQuickRedirect, false, "ddb764cfb330dbaec9f47b874eae0b36", new Class[]{PagerAdapter.class}, Void.TYPE);
        } else if (this.pager != null) {
            // A null adapter clears the count to 0, which turns off indicator updates.
            this.pageCount = pagerAdapter != null ? pagerAdapter.getCount() : 0;
            this.pager.setAdapter(pagerAdapter);
        }
    }

    /**
     * Drives auto-play: each message with what == 1 reschedules itself and then advances the
     * pager.
     */
    private static final class SlideHandler extends Handler {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Weak references keep queued delayed messages from holding the view and pager alive. Once
         * either is collected, get returns null, the tick does nothing and no further tick is
         * posted.
         */
        private WeakReference<AutoPlayViewPager> playPagerRef;
        private WeakReference<ViewPager> pagerRef;

        public SlideHandler(ViewPager viewPager, AutoPlayViewPager autoPlayViewPager) {
            if (PatchProxy.isSupport(new Object[]{viewPager, autoPlayViewPager}, this, changeQuickRedirect, false, "b94a5846bba87905ae955390fbe10939", 4611686018427387904L, new Class[]{ViewPager.class, AutoPlayViewPager.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{viewPager, autoPlayViewPager}, this, changeQuickRedirect, false, "b94a5846bba87905ae955390fbe10939", new Class[]{ViewPager.class, AutoPlayViewPager.class}, Void.TYPE);
                return;
            }
            this.pagerRef = new WeakReference<>(viewPager);
            this.playPagerRef = new WeakReference<>(autoPlayViewPager);
        }

        @Override
        public final void handleMessage(Message message) {
            if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, false, "d2d5f7034e6064d3130f16795b94e9d1", 4611686018427387904L, new Class[]{Message.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, false, "d2d5f7034e6064d3130f16795b94e9d1", new Class[]{Message.class}, Void.TYPE);
                return;
            }
            ViewPager viewPager = this.pagerRef.get();
            AutoPlayViewPager autoPlayViewPager = this.playPagerRef.get();
            // All four conditions must hold for the loop to continue. A missing view, an adapter
            // that is still unset or any other message code ends the loop, because the reschedule
            // below is then skipped.
            if (viewPager != null && autoPlayViewPager != null && message.what == 1 && viewPager.getAdapter() != null) {
                if (autoPlayViewPager.getPlayConfig() != null) {
                    // The next tick is posted before the page moves, so it is posted even on the
                    // wrapping branch that returns early.
                    sendEmptyMessageDelayed(1, autoPlayViewPager.getPlayConfig().getInterval());
                }
                // On the last page the pager wraps to page 0. For example, with a count of 3 and
                // the current item 2, the indicator is set to 0 and the pager scrolls back to the
                // first page.
                if (viewPager.getCurrentItem() == viewPager.getAdapter().getCount() - 1) {
                    AutoPlayViewPager.updateIndicator(autoPlayViewPager, 0);
                    viewPager.setCurrentItem(0, true);
                    return;
                }
                // The indicator is updated before setCurrentItem, using the target position. For
                // example, current item 0 becomes 1.
                AutoPlayViewPager.updateIndicator(autoPlayViewPager, viewPager.getCurrentItem() + 1);
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
            }
        }
    }

    /**
     * A non-static inner class, so each instance is tied to an enclosing AutoPlayViewPager. Its
     * setters return this so calls can be chained as in init.
     */
    public class PlayConfig {
        public ChangeQuickRedirect changeQuickRedirect;
        private boolean autoPlay;
        private int interval;

        public PlayConfig() {
            if (PatchProxy.isSupport(new Object[]{AutoPlayViewPager.this}, this, changeQuickRedirect, false, "d1160217d8adf4a894a163d3e9658604", 4611686018427387904L, new Class[]{AutoPlayViewPager.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{AutoPlayViewPager.this}, this, changeQuickRedirect, false, "d1160217d8adf4a894a163d3e9658604", new Class[]{AutoPlayViewPager.class}, Void.TYPE);
            }
        }

        public final int getInterval() {
            return this.interval;
        }

        /**
         * Read by SlideHandler on every tick, so a change takes effect from the next rescheduling.
         * The value is in milliseconds because it is passed to sendEmptyMessageDelayed.
         */
        public final PlayConfig setInterval(int interval) {
            this.interval = interval;
            return this;
        }

        public final PlayConfig setAutoPlay(boolean autoPlay) {
            this.autoPlay = autoPlay;
            return this;
        }

        public final boolean isAutoPlay() {
            return this.autoPlay;
        }
    }
}
