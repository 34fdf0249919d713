/*
 * A draggable, numbered badge for one mark. It inflates a label, shows the bound model's index,
 * and picks one of sixteen backgrounds from the model's direction, its confirm flag and the view's
 * locked flag. Touches go through a gesture detector: a scroll moves the view within the screen
 * bounds and writes the new position back to the model, and a tap within touch slop performs a
 * click. Lifting the finger hides the delete target and shows the menu. While a delete target is
 * attached, dragging shows it and hides the menu. Bringing the badge's center within the target's
 * measured width of the bottom-right screen corner removes the mark from its parent and shows the
 * menu again 200 ms later.
 */
package com.meituan.android.uitool.biz.mark;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GestureDetectorCompat;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.meituan.android.uitool.UiToolManager;
import com.meituan.android.uitool.utils.DisplayUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

public class PxeMarkItemView extends FrameLayout {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Screen width and height are read once, when the class loads, and all instances share them
     * for drag clamping and the delete-distance test.
     */
    private static final int screenWidth = DisplayUtils.getScreenWidth();
    private static final int screenHeight = DisplayUtils.getScreenHeight();
    private TextView label;
    private GestureDetectorCompat gestureDetector;
    private int touchSlop;
    private View deleteMarkView;
    /**
     * When true, onScroll refuses to move the view and getMarkBackground picks the gray or locked
     * drawables.
     */
    private boolean locked;
    /**
     * Null until bindModel. updateBackground does nothing while it is null, but onScroll writes to
     * it, so a view must be bound before it is dragged.
     */
    private MarkItemModel model;

    /**
     * Delegates to the two-argument constructor, which does the inflation and setup.
     */
    public PxeMarkItemView(Context context) {
        this(context, null);
        Object[] args = new Object[]{context};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "747341ebc079a13220068f9049351948", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "747341ebc079a13220068f9049351948");
        }

    }

    public PxeMarkItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        Object[] args = new Object[]{context, attrs};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "658fb7b73437302f4f1daf45f9a111ff", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "658fb7b73437302f4f1daf45f9a111ff");
        } else {
            this.locked = false;
            this.initView();
        }
    }

    private void initView() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "7e3051f4cc83b525d2de2f4bb4fd755d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "7e3051f4cc83b525d2de2f4bb4fd755d");
        } else {
            LayoutInflater.from(this.getContext()).inflate(R.layout.pxe_mark_item_view, this);
            this.label = (TextView)this.findViewById(R.id.textView);
            // The platform touch slop, used by onSingleTapUp to tell a tap from a small drag.
            this.touchSlop = ViewConfiguration.get(this.getContext()).getScaledTouchSlop();
            this.gestureDetector = new GestureDetectorCompat(this.getContext(), new TouchGestureListener());
            // -2 is WRAP_CONTENT in both directions, so getWidth and getHeight in the drag math
            // follow the inflated label's size.
            this.setLayoutParams(new ViewGroup.LayoutParams(-2, -2));
        }
    }

    @Override
    @SuppressLint({"ClickableViewAccessibility"})
    public boolean onTouchEvent(MotionEvent event) {
        Object[] args = new Object[]{event};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "f0a8febe0a5f5999fda8cfb8fbb2ef59", 4611686018427387904L)) {
            return (Boolean)PatchProxy.accessDispatch(args, this, redirect, false, "f0a8febe0a5f5999fda8cfb8fbb2ef59");
        } else {
            // Action 1 is ACTION_UP. On every finger lift, the delete target becomes GONE (8) and
            // the menu is shown, undoing what a drag in onScroll hid or showed. The event still
            // goes on to the detector.
            if (event.getAction() == 1) {
                if (this.deleteMarkView != null) {
                    this.deleteMarkView.setVisibility(8);
                }
                UiToolManager.getMenu().setVisible(true);
            }

            // The result is the detector's: true for the down event because onDown returns true,
            // so the view receives the rest of the gesture.
            return this.gestureDetector.onTouchEvent(event);
        }
    }

    public void setLocked(boolean locked) {
        Object[] args = new Object[]{new Byte(locked ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "8ec1f82320682b3561298478050b711f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "8ec1f82320682b3561298478050b711f");
        } else {
            this.locked = locked;
            // Refreshes the drawable immediately so the locked look matches the new flag.
            this.updateBackground();
        }
    }

    public void updateBackground() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "0d2e9f1ac727f629fc08ba2ea8b05821", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "0d2e9f1ac727f629fc08ba2ea8b05821");
        } else if (this.model != null) {
            this.label.setBackground(this.getMarkBackground());
        }
    }

    public Drawable getMarkBackground() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "d8cf7ca0336cae74547f92f89cfe0f36", 4611686018427387904L)) {
            return (Drawable)PatchProxy.accessDispatch(args, this, redirect, false, "d8cf7ca0336cae74547f92f89cfe0f36");
        } else {
            Object drawable = null;
            // A null direction is written back to the model as LEFT, so later calls and other
            // readers of the model see LEFT.
            if (this.model.getDirection() == null) {
                this.model.setDirection(MarkDirection.LEFT);
            }

            // Each direction has four drawables: confirmed or unconfirmed, each in a locked and an
            // unlocked variant. The default branch covers LEFT and any other value. Example: TOP,
            // confirmed, unlocked gives pxe_mark_view_bg_up_confirmed.
            switch(this.model.getDirection()) {
                case RIGHT:
                    drawable = this.model.isConfirm() ? (this.locked ? ContextCompat.getDrawable(this.getContext(), R.drawable.pxe_mark_view_right_gray_violet) : ContextCompat.getDrawable(this.getContext(), R.drawable.pxe_mark_view_right_confirmed)) : (this.locked ? ContextCompat.getDrawable(this.getContext(), R.drawable.pxe_mark_view_right_gray_blue) : ContextCompat.getDrawable(this.getContext(), R.drawable.pxe_mark_view_right_un_confirm));
                    break;
                case TOP:
                    drawable = this.model.isConfirm() ? (this.locked ? ContextCompat.getDrawable(this.getContext(), R.drawable.pxe_mark_view_up_gray_violet) : ContextCompat.getDrawable(this.getContext(), R.drawable.pxe_mark_view_bg_up_confirmed)) : (this.locked ? ContextCompat.getDrawable(this.getContext(), R.drawable.pxe_mark_view_up_gray_blue) : ContextCompat.getDrawable(this.getContext(), R.drawable.pxe_mark_view_bg_up_un_confirm));
                    break;
                case BOTTOM:
                    drawable = this.model.isConfirm() ? (this.locked ? ContextCompat.getDrawable(this.getContext(), R.drawable.pxe_mark_view_bottom_gray_violet) : ContextCompat.getDrawable(this.getContext(), R.drawable.pxe_mark_view_bottom_confirmed)) : (this.locked ? ContextCompat.getDrawable(this.getContext(), R.drawable.pxe_mark_view_bottom_blue_gray) : ContextCompat.getDrawable(this.getContext(), R.drawable.pxe_mark_view_bottom_un_confirm));
                    break;
                default:
                    drawable = this.model.isConfirm() ? (this.locked ? ContextCompat.getDrawable(this.getContext(), R.drawable.pxe_mark_view_confirmed_locked_bg) : ContextCompat.getDrawable(this.getContext(), R.drawable.pxe_mark_view_confirmed)) : (this.locked ? ContextCompat.getDrawable(this.getContext(), R.drawable.pxe_mark_view_un_confirm_locked_bg) : ContextCompat.getDrawable(this.getContext(), R.drawable.pxe_mark_view_un_confirm_bg));
            }

            return (Drawable)drawable;
        }
    }

    public boolean isLocked() {
        return this.locked;
    }

    public void bindModel(MarkItemModel model) {
        Object[] args = new Object[]{model};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "7258688d8a5eae533e5b9bbf189099c9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "7258688d8a5eae533e5b9bbf189099c9");
        } else {
            this.model = model;
            // Concatenating with an empty string turns the index into text. Passing a bare int to
            // setText would be read as a string resource id instead.
            this.label.setText("" + model.index);
            this.updateBackground();
        }
    }

    /**
     * Optional. While it is null, dragging neither shows a delete target nor removes marks, and
     * ACTION_UP only shows the menu.
     */
    public void setDeleteMarkView(View deleteMarkView) {
        this.deleteMarkView = deleteMarkView;
    }

    public MarkItemModel getModel() {
        return this.model;
    }

    public class TouchGestureListener extends GestureDetector.SimpleOnGestureListener {
        public ChangeQuickRedirect changeQuickRedirect;
        /**
         * The raw down position serves the tap test. The offsets hold how far the view's center
         * lies from the touch point, so dragging keeps the touched spot under the finger.
         */
        private float downRawX;
        private float downRawY;
        private float offsetX;
        private float offsetY;

        private TouchGestureListener() {
            Object[] args = new Object[]{PxeMarkItemView.this};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, false, "15acc11dc782f292a3270b0aaa897da2", 4611686018427387904L)) {
                PatchProxy.accessDispatch(args, this, redirect, false, "15acc11dc782f292a3270b0aaa897da2");
            }

        }

        @Override
        public boolean onDown(MotionEvent e) {
            Object[] args = new Object[]{e};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, false, "9f760ea7019a6d7ae161c4d7fd063356", 4611686018427387904L)) {
                return (Boolean)PatchProxy.accessDispatch(args, this, redirect, false, "9f760ea7019a6d7ae161c4d7fd063356");
            } else {
                this.downRawX = e.getRawX();
                this.downRawY = e.getRawY();
                // Example: a 100 px wide view touched at x = 30 gives offsetX = 50 - 30 = 20.
                this.offsetX = (float)(PxeMarkItemView.this.getWidth() / 2) - e.getX();
                this.offsetY = (float)(PxeMarkItemView.this.getHeight() / 2) - e.getY();
                // Returning true marks the down as consumed, which keeps the rest of the gesture
                // coming to this view.
                return true;
            }
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            Object[] args = new Object[]{e1, e2, distanceX, distanceY};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, false, "68e27941ed25c90873e8615bedb4b6d5", 4611686018427387904L)) {
                return (Boolean)PatchProxy.accessDispatch(args, this, redirect, false, "68e27941ed25c90873e8615bedb4b6d5");
            } else if (PxeMarkItemView.this.locked) {
                return false;
            } else {
                // The new left edge is rawX - width/2 + offsetX, which equals rawX minus the
                // touch's x inside the view. Example: width 100, touched at x = 30 (offset 20),
                // finger at raw x 400 gives 400 - 50 + 20 = 370.
                float distX = e2.getRawX() - (float)(PxeMarkItemView.this.getWidth() / 2) + this.offsetX;
                float distY = e2.getRawY() - (float)(PxeMarkItemView.this.getHeight() / 2) + this.offsetY;
                // Clamps horizontally: a right edge past the screen pins the view flush right, and
                // a left edge at or below 0 pins it to 0. Example: screen 1080, width 100, distX
                // 1000 gives 1100 > 1080, so x = 980.
                if ((float)PxeMarkItemView.this.getWidth() + distX > (float)screenWidth) {
                    PxeMarkItemView.this.setX((float)(screenWidth - PxeMarkItemView.this.getWidth()));
                } else if (distX <= 0.0F) {
                    PxeMarkItemView.this.setX(0.0F);
                } else {
                    PxeMarkItemView.this.setX(distX);
                }

                // The same clamping as for x, applied to the top edge against the screen height.
                if ((float)PxeMarkItemView.this.getHeight() + distY > (float)screenHeight) {
                    PxeMarkItemView.this.setY((float)(screenHeight - PxeMarkItemView.this.getHeight()));
                } else if (distY <= 0.0F) {
                    PxeMarkItemView.this.setY(0.0F);
                } else {
                    PxeMarkItemView.this.setY(distY);
                }

                // The model receives the clamped position on every scroll step, so it always
                // matches where the badge is drawn.
                PxeMarkItemView.this.model.x = PxeMarkItemView.this.getX();
                PxeMarkItemView.this.model.y = PxeMarkItemView.this.getY();
                if (PxeMarkItemView.this.deleteMarkView != null) {
                    // The center is compared by squared distance to the screen's bottom-right
                    // corner, with the target's measured width as the radius. Example on 1080x1920
                    // with a 100 px target: center (1000, 1850) gives 80² + 70² = 11300, which is
                    // not below 10000, so the mark stays.
                    int centerX = (int)(PxeMarkItemView.this.model.x + (float)(PxeMarkItemView.this.getWidth() / 2));
                    int centerY = (int)(PxeMarkItemView.this.model.y + (float)(PxeMarkItemView.this.getHeight() / 2));
                    // Dragging the mark's center near the bottom-right screen corner removes it.
                    if ((screenWidth - centerX) * (screenWidth - centerX) + (screenHeight - centerY) * (screenHeight - centerY) < PxeMarkItemView.this.deleteMarkView.getMeasuredWidth() * PxeMarkItemView.this.deleteMarkView.getMeasuredWidth()) {
                        // Inside the radius, the target is hidden at once, before the mark is
                        // removed.
                        PxeMarkItemView.this.deleteMarkView.setVisibility(8);
                        ViewParent parent = PxeMarkItemView.this.getParent();
                        // Removal happens only when the parent is a ViewGroup. The parent removes
                        // the mark by its model, and the menu comes back after a 200 ms delay
                        // posted on the parent.
                        if (parent instanceof ViewGroup) {
                            ((PxeMarkView)parent).removeMark(PxeMarkItemView.this.model);
                            ((ViewGroup)parent).postDelayed(new Runnable() {
                                public ChangeQuickRedirect changeQuickRedirect;

                                @Override
                                public void run() {
                                    Object[] args = new Object[0];
                                    ChangeQuickRedirect redirect = changeQuickRedirect;
                                    if (PatchProxy.isSupport(args, this, redirect, false, "e7de65f8e900e372821562373da937c4", 4611686018427387904L)) {
                                        PatchProxy.accessDispatch(args, this, redirect, false, "e7de65f8e900e372821562373da937c4");
                                    } else {
                                        UiToolManager.getMenu().setVisible(true);
                                    }
                                }
                            }, 200L);
                        }
                    } else {
                        // Outside the radius, the target is shown and the menu hidden for the rest
                        // of the drag. ACTION_UP in onTouchEvent reverses both.
                        PxeMarkItemView.this.deleteMarkView.setVisibility(0);
                        UiToolManager.getMenu().setVisible(false);
                    }
                }

                return true;
            }
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            Object[] args = new Object[]{e};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, false, "0ed6c84ddc739ca63dd489e32e80fb31", 4611686018427387904L)) {
                return (Boolean)PatchProxy.accessDispatch(args, this, redirect, false, "0ed6c84ddc739ca63dd489e32e80fb31");
            } else {
                // Clicks only when the finger moved no more than the touch slop on both axes since
                // the down event, measured in raw screen coordinates.
                if (Math.abs(e.getRawX() - this.downRawX) <= (float)PxeMarkItemView.this.touchSlop && Math.abs(e.getRawY() - this.downRawY) <= (float)PxeMarkItemView.this.touchSlop) {
                    PxeMarkItemView.this.performClick();
                }

                // Returns true even when the movement was too large for a click.
                return true;
            }
        }
    }
}
