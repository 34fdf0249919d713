/*
 * A single day cell that keeps a cloned date along with its price info, style and detail message,
 * draws through ten abstract hooks, and turns a tap into a toggle of its clicked flag plus a
 * callback. onDraw runs the five selected hooks when the card is clicked or selected, and
 * otherwise runs the five unselected ones. onTouchEvent acts only while price info is present and
 * enabled. A vertical move past the touch slop or a cancel voids the tap, the pre-click filter may
 * veto it, and an accepted tap flips clicked, notifies the listener and redraws.
 */
package com.meituan.calendarcard.calendar.daycard;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.meituan.calendarcard.interfaces.DayCardFilter;
import com.meituan.calendarcard.interfaces.DayCardSelectListener;
import com.meituan.calendarcard.model.DayDetail;
import com.meituan.calendarcard.model.DayInfo;
import com.meituan.calendarcard.model.style.DayStyle;
import com.meituan.calendarcard.utils.CalendarUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Calendar;

public abstract class BaseDayCard extends View {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * setData and getDate both clone, so no caller shares this instance.
     */
    protected Calendar date;
    protected DayInfo priceModel;
    protected DayStyle dayStyle;
    protected DayDetail dayMessage;
    /**
     * Reset to the view's full size at each onDraw before any hook runs, so hooks can draw
     * relative to it.
     */
    protected RectF bounds;
    /**
     * Set from outside through setIsSelected, while clicked is flipped by taps; the two flags are
     * kept separately.
     */
    protected boolean selected;
    protected boolean clicked;
    /**
     * True from a down event until the finger moves too far vertically or the gesture is
     * cancelled; it is checked on the up event to decide whether the touch is a tap.
     */
    protected boolean inBounds;
    protected DayCardSelectListener cardClickListener;
    protected DayCardFilter preClickListener;
    protected float downY;
    /**
     * Scaled system touch slop in pixels: how far a press may move vertically and still count as a
     * tap.
     */
    protected int touchSlop;

    /**
     * Selected-state hooks, run by onDraw in the order background, content, overlay, top, bottom,
     * so each later hook paints over the earlier ones.
     */
    public abstract void drawSelectedBackground(Canvas canvas);

    public abstract void drawSelectedBottom(Canvas canvas);

    public abstract void drawSelectedContent(Canvas canvas);

    public abstract void drawSelectedOverlay(Canvas canvas);

    public abstract void drawSelectedTop(Canvas canvas);

    /**
     * Unselected counterparts, run in the same order when the card is neither clicked nor
     * selected.
     */
    public abstract void drawUnselectedBackground(Canvas canvas);

    public abstract void drawUnselectedBottom(Canvas canvas);

    public abstract void drawUnselectedContent(Canvas canvas);

    public abstract void drawUnselectedOverlay(Canvas canvas);

    public abstract void drawUnselectedTop(Canvas canvas);

    /**
     * Starts unselected, unclicked and with no listeners; the view is made focusable and the slop
     * is read from its context.
     */
    public BaseDayCard(Context context) {
        super(context);
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // A supported patch redirect replaces the rest of the constructor, including the field
        // setup.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "35112152480d9ae6a564eb01ce187ae0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "35112152480d9ae6a564eb01ce187ae0");
            return;
        }
        this.bounds = new RectF();
        this.selected = false;
        this.clicked = false;
        this.inBounds = true;
        this.cardClickListener = null;
        this.preClickListener = null;
        this.downY = 0.0f;
        setFocusable(true);
        this.touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    public BaseDayCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        Object[] objArr = {context, attrs};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "bedf312e2d94b0798cf203ab55d0b76f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "bedf312e2d94b0798cf203ab55d0b76f");
            return;
        }
        this.bounds = new RectF();
        this.selected = false;
        this.clicked = false;
        this.inBounds = true;
        this.cardClickListener = null;
        this.preClickListener = null;
        this.downY = 0.0f;
        setFocusable(true);
        this.touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    /**
     * Consulted on each accepted tap before the toggle; when its test returns true, the tap is
     * dropped and onTouchEvent returns false.
     */
    public void setOnPreCalendarClick(DayCardFilter preClickListener2) {
        this.preClickListener = preClickListener2;
    }

    public void onDraw(Canvas canvas) {
        Object[] objArr = {canvas};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ede70dacf530cb9f1b0f361995a73c6d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ede70dacf530cb9f1b0f361995a73c6d");
            return;
        }
        super.onDraw(canvas);
        this.bounds.set(0.0f, 0.0f, (float) getWidth(), (float) getHeight());
        if (this.clicked || isSelected()) {
            drawSelectedBackground(canvas);
            drawSelectedContent(canvas);
            drawSelectedOverlay(canvas);
            drawSelectedTop(canvas);
            drawSelectedBottom(canvas);
            return;
        }
        drawUnselectedBackground(canvas);
        drawUnselectedContent(canvas);
        drawUnselectedOverlay(canvas);
        drawUnselectedTop(canvas);
        drawUnselectedBottom(canvas);
    }

    public void setSelectedMessage(DayDetail calendarMessage) {
        this.dayMessage = calendarMessage;
    }

    public DayDetail getSelectedMessage() {
        return this.dayMessage;
    }

    /**
     * Returns a copy or null, so a caller that shifts the result by a day leaves the card's own
     * date unchanged.
     */
    public Calendar getDate() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "0032b6d20eb7aed64977b163d94a194a", 4611686018427387904L)) {
            return (Calendar) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "0032b6d20eb7aed64977b163d94a194a");
        } else if (this.date == null) {
            return null;
        } else {
            return (Calendar) this.date.clone();
        }
    }

    public void setPriceCalendarModel(DayInfo priceCalendarModel) {
        this.priceModel = priceCalendarModel;
    }

    public void setDayStyle(DayStyle dayStyle2) {
        this.dayStyle = dayStyle2;
    }

    public void setData(Calendar calendar) {
        Object[] objArr = {calendar};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "554d49884f2d77efa2bcf47a5d2797e5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "554d49884f2d77efa2bcf47a5d2797e5");
        } else if (calendar == null) {
            this.date = null;
        } else {
            this.date = (Calendar) calendar.clone();
        }
    }

    public DayInfo getPriceCalendarModel() {
        return this.priceModel;
    }

    public DayStyle getDayStyle() {
        return this.dayStyle;
    }

    public void setOnCardClick(DayCardSelectListener listener) {
        this.cardClickListener = listener;
    }

    /**
     * Reports only when both a listener and a date are set; otherwise a tap still toggles clicked
     * but nothing is notified.
     */
    public void notifyCardClick() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d32bb3af0787de75fbd2e235188b27e7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d32bb3af0787de75fbd2e235188b27e7");
        } else if (this.cardClickListener != null && this.date != null) {
            this.cardClickListener.onDayCardSelected(this);
        }
    }

    public boolean onTouchEvent(MotionEvent event) {
        Object[] objArr = {event};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ca3fba6668a9a363efc5ac95d888d6d7", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ca3fba6668a9a363efc5ac95d888d6d7")).booleanValue();
        } else if (this.priceModel == null || !this.priceModel.isEnabled()) {
            return false;
        } else {
            // Action 0 is ACTION_DOWN: a new gesture starts in bounds, and its y position becomes
            // the reference for the slop check.
            if (event.getAction() == 0) {
                this.inBounds = true;
                invalidate();
                this.downY = event.getY();
            }
            // Action 2 is ACTION_MOVE, and only vertical distance counts. For example, with a slop
            // of 16 px, a down at y 100 followed by a move to y 118 gives 18 > 16, so the later up
            // event is ignored; a move to y 110 keeps the tap.
            if (event.getAction() == 2 && Math.abs(event.getY() - this.downY) > ((float) this.touchSlop)) {
                this.inBounds = false;
            }
            // Action 3 is ACTION_CANCEL; the tap is voided and the card redrawn.
            if (event.getAction() == 3) {
                this.inBounds = false;
                invalidate();
            }
            // Action 1 is ACTION_UP, where a tap that stayed in bounds and passed the filter is
            // acted on.
            if (event.getAction() == 1) {
                if (!this.inBounds) {
                    invalidate();
                } else if (this.preClickListener == null || !this.preClickListener.test(this)) {
                    // The toggle happens before notifyCardClick, so the listener already sees the
                    // new clicked state; a second tap on the same card clears it again.
                    if (this.clicked) {
                        this.clicked = false;
                    } else {
                        this.clicked = true;
                    }
                    notifyCardClick();
                    invalidate();
                } else {
                    return false;
                }
            }
            // Consuming every event once the card is enabled keeps the rest of the gesture coming
            // to it after the down event.
            return true;
        }
    }

    /**
     * Renders a drawable into a new bitmap sized by its intrinsic width and height; a drawable
     * with no intrinsic size reports -1, which makes createBitmap throw.
     */
    public Bitmap drawableToBitmap(Drawable drawable) {
        Object[] objArr = {drawable};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "841afab6d193bdfa1af854cdb320e81d", 4611686018427387904L)) {
            return (Bitmap) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "841afab6d193bdfa1af854cdb320e81d");
        }
        // An opacity of -1 is PixelFormat.OPAQUE, which needs no alpha, so RGB_565 is used; every
        // other opacity gets ARGB_8888.
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), drawable.getOpacity() != -1 ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        // The drawable is drawn into a fixed 20 by 18 dp box converted to pixels, whatever the
        // bitmap's size, and any part outside the bitmap is cut off.
        drawable.setBounds(0, 0, CalendarUtils.dip2px(getContext(), 20.0f), CalendarUtils.dip2px(getContext(), 18.0f));
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Overrides View.isSelected to report this class's own flag, so View.setSelected does not
     * change how the card draws.
     */
    public boolean isSelected() {
        return this.selected;
    }

    public void setIsSelected(boolean isSelected) {
        Object[] objArr = {Byte.valueOf(isSelected ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "68d7a5735eeb0665f5c67fc2cc3e5121", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "68d7a5735eeb0665f5c67fc2cc3e5121");
            return;
        }
        this.selected = isSelected;
        invalidate();
    }

    public boolean isClicked() {
        return this.clicked;
    }

    public void setIsClicked(boolean isClicked) {
        Object[] objArr = {Byte.valueOf(isClicked ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "49a22131c2769a8949c9052346f6aacd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "49a22131c2769a8949c9052346f6aacd");
            return;
        }
        this.clicked = isClicked;
        invalidate();
    }
}
