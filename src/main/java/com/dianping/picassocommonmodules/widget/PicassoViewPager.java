/*
 * A ViewPager that pages horizontally or, when its direction is 1, vertically, by handing the base
 * class touch events whose x and y are swapped. The direction comes from the pcm_direction
 * attribute or from setDirection, and updatePageTransformer then picks either no transformer or
 * FadeSlideTransformer, which undoes the horizontal slide and moves pages along y instead.
 * onInterceptTouchEvent keeps running drag totals in the public totalDx, totalDy, lastX and lastY
 * fields, resets them on each down event, and uses them to decide early whether a gesture belongs
 * to the pager. Exceptions from the base class's touch and measure handling are logged and
 * swallowed rather than thrown.
 */
package com.dianping.picassocommonmodules.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.dianping.codelog.NovaCodeLog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

public class PicassoViewPager extends ViewPager {
    /**
     * Checked by each method except setDisableScroll through PatchProxy.isSupport; when that
     * reports a match, the call goes to PatchProxy.accessDispatch instead of the body below it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Sums of absolute x and y movement since the last down event, with lastX and lastY holding
     * the previous point; onInterceptTouchEvent compares the two sums to pick the drag axis.
     */
    public float totalDx;
    public float totalDy;
    public float lastX;
    public float lastY;
    /**
     * 0 keeps paging horizontal with no transformer, 1 swaps the touch axes for vertical paging,
     * and any nonzero value installs FadeSlideTransformer.
     */
    private int direction;
    /**
     * When true, both touch handlers return false at once, so the pager neither intercepts nor
     * consumes touches.
     */
    private boolean disableScroll;

    /**
     * Makes a horizontally paging ViewPager look vertical: for positions in [-1, 1] the page stays
     * opaque, its horizontal offset is cancelled and it is shifted by its height instead; pages
     * further away get alpha 0.
     */
    public class FadeSlideTransformer implements ViewPager.PageTransformer {
        public static ChangeQuickRedirect changeQuickRedirect;

        private FadeSlideTransformer() {
            Object[] args = {PicassoViewPager.this};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, false, "2d726092a9837e73d026b98dfe543013", 4611686018427387904L)) {
                PatchProxy.accessDispatch(args, this, redirect, false, "2d726092a9837e73d026b98dfe543013");
            }
        }

        @Override
        public void transformPage(View view, float position) {
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(new Object[]{view, new Float(position)}, this, redirect, false, "7ea0bb502d206623b6d90fbfc1a3bf98", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{view, new Float(position)}, this, redirect, false, "7ea0bb502d206623b6d90fbfc1a3bf98");
                return;
            }
            if (position < -1.0f) {
                view.setAlpha(0.0f);
            } else if (position <= 1.0f) {
                view.setAlpha(1.0f);
                // Example: width 400, height 800 and position 0.5 give translationX -200, which
                // cancels the pager's own half-page slide, and translationY 400, which is half a
                // page down.
                view.setTranslationX(view.getWidth() * (-position));
                view.setTranslationY(view.getHeight() * position);
            } else {
                view.setAlpha(0.0f);
            }
        }
    }

    public PicassoViewPager(Context context) {
        super(context);
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (!PatchProxy.isSupport(new Object[]{context}, this, redirect, false, "fd94949504c467626853a089bfa8fd66", 4611686018427387904L)) {
            this.disableScroll = false;
            // Without attributes the direction stays 0, so this installs no transformer and only
            // turns over-scroll off.
            updatePageTransformer();
            return;
        }
        PatchProxy.accessDispatch(new Object[]{context}, this, redirect, false, "fd94949504c467626853a089bfa8fd66");
    }

    public PicassoViewPager(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (!PatchProxy.isSupport(new Object[]{context, attributeSet}, this, redirect, false, "0504347c0aa6716047b6b29bb69bcd64", 4611686018427387904L)) {
            this.disableScroll = false;
            // Must run before updatePageTransformer so that the transformer matches the direction
            // read from XML.
            readAttributes(attributeSet, 0);
            updatePageTransformer();
            return;
        }
        PatchProxy.accessDispatch(new Object[]{context, attributeSet}, this, redirect, false, "0504347c0aa6716047b6b29bb69bcd64");
    }

    public PicassoViewPager(Context context, AttributeSet attributeSet, int defStyleAttr) {
        // Only the context and attributes reach the superclass; defStyleAttr is used only when
        // reading pcm_direction.
        super(context, attributeSet);
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (!PatchProxy.isSupport(new Object[]{context, attributeSet, new Integer(defStyleAttr)}, this, redirect, false, "80355ba68b09cff79709bed21a89f8eb", 4611686018427387904L)) {
            this.disableScroll = false;
            readAttributes(attributeSet, defStyleAttr);
            updatePageTransformer();
            return;
        }
        PatchProxy.accessDispatch(new Object[]{context, attributeSet, new Integer(defStyleAttr)}, this, redirect, false, "80355ba68b09cff79709bed21a89f8eb");
    }

    private void readAttributes(AttributeSet attributeSet, int defStyleAttr) {
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{attributeSet, new Integer(defStyleAttr)}, this, redirect, false, "680d10fd9119d7016533a02ff4aaea79", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{attributeSet, new Integer(defStyleAttr)}, this, redirect, false, "680d10fd9119d7016533a02ff4aaea79");
            return;
        }
        // The direction falls back to 0 when pcm_direction is not set, and the TypedArray is
        // recycled right after the read because it comes from a shared pool.
        TypedArray obtainStyledAttributes = getContext().obtainStyledAttributes(attributeSet, new int[]{R.attr.pcm_direction}, defStyleAttr, 0);
        this.direction = obtainStyledAttributes.getInt(0, 0);
        obtainStyledAttributes.recycle();
    }

    public void setDirection(int direction) {
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{new Integer(direction)}, this, redirect, false, "afe601278b7283c511420019a03745ad", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(direction)}, this, redirect, false, "afe601278b7283c511420019a03745ad");
            return;
        }
        this.direction = direction;
        // Reapplies the transformer so that the change shows at once; the touch handlers read
        // direction on each event, so the axis swap follows without further calls.
        updatePageTransformer();
    }

    public void setDisableScroll(boolean disableScroll) {
        this.disableScroll = disableScroll;
    }

    private void updatePageTransformer() {
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, redirect, false, "48d5e1c920a756b437cb00003fe7f222", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, redirect, false, "48d5e1c920a756b437cb00003fe7f222");
        } else if (this.direction == 0) {
            setPageTransformer(true, null);
            // 2 is OVER_SCROLL_NEVER, and both branches set it.
            setOverScrollMode(2);
        } else {
            setPageTransformer(true, new FadeSlideTransformer());
            setOverScrollMode(2);
        }
    }

    // Swaps x and y (scaled to the view's size) so vertical drags drive the horizontal pager logic.
    private MotionEvent swapAxes(MotionEvent motionEvent) {
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{motionEvent}, this, redirect, false, "0caffeb38b903f85cf22deb877a33b94", 4611686018427387904L)) {
            return (MotionEvent) PatchProxy.accessDispatch(new Object[]{motionEvent}, this, redirect, false, "0caffeb38b903f85cf22deb877a33b94");
        }
        float width = getWidth();
        float height = getHeight();
        // Each coordinate is divided by its own axis length and scaled to the other axis, and the
        // event is changed in place. Example on a 400x800 view: (100, 400) becomes (200, 200), and
        // swapping again gives back (100, 400).
        motionEvent.setLocation((motionEvent.getY() / height) * width, (motionEvent.getX() / width) * height);
        return motionEvent;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{motionEvent}, this, redirect, false, "bc7294873210bbdb7f2e8eb0bf5b5162", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{motionEvent}, this, redirect, false, "bc7294873210bbdb7f2e8eb0bf5b5162");
        } else if (this.disableScroll) {
            return false;
        } else {
            // Current item 0 with no child views means no pages are attached, so the gesture is
            // left to other views.
            if (getCurrentItem() == 0 && getChildCount() == 0) {
                return false;
            }
            try {
                int action = motionEvent.getAction();
                // Action 0 is ACTION_DOWN and 2 is ACTION_MOVE.
                if (action != 0) {
                    if (action == 2) {
                        float x = motionEvent.getX();
                        float y = motionEvent.getY();
                        this.totalDx += Math.abs(x - this.lastX);
                        this.totalDy += Math.abs(y - this.lastY);
                        this.lastX = x;
                        this.lastY = y;
                        if (this.direction == 1) {
                            // In vertical mode the pager claims the gesture once vertical travel
                            // beats horizontal by more than 16 pixels; for example, totalDx 5 and
                            // totalDy 30 differ by 25. Otherwise the base class decides below with
                            // its own checks.
                            if (this.totalDx < this.totalDy && Math.abs(this.totalDx - this.totalDy) > 16.0f) {
                                return true;
                            }
                        } else if (this.totalDx > this.totalDy && Math.abs(this.totalDx - this.totalDy) > 16.0f) {
                            return true;
                        }
                    }
                } else {
                    // A new gesture starts both travel sums from zero at the down point.
                    this.totalDy = 0.0f;
                    this.totalDx = 0.0f;
                    this.lastX = motionEvent.getX();
                    this.lastY = motionEvent.getY();
                }
                // Events not claimed above still pass through the base class, so it can track the
                // gesture and make its own decision.
                if (this.direction == 1) {
                    boolean onInterceptTouchEvent = super.onInterceptTouchEvent(swapAxes(motionEvent));
                    // Swapping again restores the original coordinates.
                    swapAxes(motionEvent);
                    return onInterceptTouchEvent;
                }
                return super.onInterceptTouchEvent(motionEvent);
            } catch (Exception e) {
                // -1 stands for a missing adapter in the log line; the exception is swallowed and
                // false is returned, so the event goes on to the children.
                int adapterCount = -1;
                if (getAdapter() != null) {
                    adapterCount = getAdapter().getCount();
                }
                NovaCodeLog.e(PicassoViewPager.class, String.valueOf(e) + " :getCurrentItem() = " + getCurrentItem() + ",getChildCount() = " + getChildCount() + ",adaptercount = " + adapterCount);
                return false;
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{motionEvent}, this, redirect, false, "43557af89e480b8e2130b469e3107055", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{motionEvent}, this, redirect, false, "43557af89e480b8e2130b469e3107055");
        } else if (this.disableScroll) {
            return false;
        } else {
            if (getCurrentItem() == 0 && getChildCount() == 0) {
                return false;
            }
            try {
                // Events are swapped before the base class sees them, which matches the swapped
                // coordinates it saw while intercepting.
                if (this.direction == 1) {
                    return super.onTouchEvent(swapAxes(motionEvent));
                }
                return super.onTouchEvent(motionEvent);
            } catch (Exception e) {
                // Logged the same way as in onInterceptTouchEvent; returning false reports the
                // event as not handled.
                int adapterCount = -1;
                if (getAdapter() != null) {
                    adapterCount = getAdapter().getCount();
                }
                NovaCodeLog.e(PicassoViewPager.class, String.valueOf(e) + " :getCurrentItem() = " + getCurrentItem() + ",getChildCount() = " + getChildCount() + ",adaptercount = " + adapterCount);
                return false;
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, redirect, false, "855215e288ab8a5d5a1dc78d7ff6a6fe", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, redirect, false, "855215e288ab8a5d5a1dc78d7ff6a6fe");
            return;
        }
        // Exceptions from the base measure pass are logged instead of being thrown.
        try {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } catch (Exception e) {
            NovaCodeLog.e(PicassoViewPager.class, "" + String.valueOf(e));
        }
    }
}
