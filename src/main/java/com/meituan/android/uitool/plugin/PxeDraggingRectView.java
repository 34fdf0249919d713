/*
 * Provides a floating, draggable frame that inflates a size-labelled rectangle with an add or
 * delete icon, takes every touch for itself and moves itself across the screen as the finger
 * scrolls. DragGestureListener turns scrolls into setX/setY calls kept inside the screen. It turns
 * taps into performClick on the delete icon, the add icon or the rectangle, depending on where the
 * tap lands. setX and setY pass each new coordinate to an optional PositionListener, and
 * setDragSize parses dp strings, sizes the inner rectangle, resizes this container around it and
 * writes the size into the label. Many methods first ask PatchProxy.isSupport and, when it answers
 * true, hand the call to PatchProxy.accessDispatch instead of running their own body.
 */
package com.meituan.android.uitool.plugin;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.GestureDetectorCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.android.uitool.utils.DisplayUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

/**
 * The view must already hang in a ViewGroup with layout params before setDragSize is called or the
 * delete icon is clicked, because both read or cast its parent-side state without a null check.
 */
public class PxeDraggingRectView extends FrameLayout {

    public static ChangeQuickRedirect changeQuickRedirect;
    private ImageView deleteIcon, addIcon;
    private View dragView;
    private TextView valueText;
    private View iconContainer;

    private PositionListener positionListener;

    /**
     * Read once when the class loads, so drag bounds keep the screen size seen at that moment,
     * while setDragSize, getInitWidth and getInitHeight ask DisplayUtils again on each call.
     */
    private static final int screenWidth = DisplayUtils.getScreenWidth();
    private static final int screenHeight = DisplayUtils.getScreenHeight();

    /**
     * Inner class, so it reads the enclosing view's size, children and touch slop directly; one
     * instance is created per view in initViews.
     */
    public class DragGestureListener extends GestureDetector.SimpleOnGestureListener {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Screen coordinates of the latest down event, compared in onSingleTapUp to tell a tap
         * from a small drag.
         */
        private float downRawX, downRawY;
        /**
         * Distance from the view's centre to the finger at the down event, kept so the grabbed
         * point stays under the finger while dragging.
         */
        private float touchOffsetX;
        private float touchOffsetY;

        private DragGestureListener() {
            Object[] objects = {PxeDraggingRectView.this};
            if (PatchProxy.isSupport(objects, this, changeQuickRedirect, false, "b93bf448d9c79c0c1d873143a28eb142", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objects, this, changeQuickRedirect, false, "b93bf448d9c79c0c1d873143a28eb142");
            }
        }

        @Override
        public boolean onDown(MotionEvent e) {
            Object[] objects = {e};
            if (PatchProxy.isSupport(objects, this, changeQuickRedirect, false, "322814c187bc2f2ee5d83d92fc610dd4", 4611686018427387904L)) {
                return (boolean) PatchProxy.accessDispatch(objects, this, changeQuickRedirect, false, "322814c187bc2f2ee5d83d92fc610dd4");
            }
            downRawX = e.getRawX();
            downRawY = e.getRawY();
            // Width and height are ints, so the halves use integer division: for a view 200 px
            // wide touched at local x 50, the offset is 100 - 50 = 50.
            touchOffsetX = PxeDraggingRectView.this.getWidth() / 2 - e.getX();
            touchOffsetY = PxeDraggingRectView.this.getHeight() / 2 - e.getY();
            // Returning true claims the gesture, so the detector goes on to deliver scroll and tap
            // callbacks for this stream.
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            Object[] objects = {e1, e2, distanceX, distanceY};
            if (PatchProxy.isSupport(objects, this, changeQuickRedirect, false, "2a2e910a4cac7206fd3eee8656734d03", 4611686018427387904L)) {
                return (boolean) PatchProxy.accessDispatch(objects, this, changeQuickRedirect, false, "2a2e910a4cac7206fd3eee8656734d03");

            } else {
                // The half-width terms cancel, so newX is the current raw x minus the local x at
                // down: with the offset of 50 from above and a raw x of 300, newX = 300 - 100 + 50
                // = 250.
                float newX = e2.getRawX() - PxeDraggingRectView.this.getWidth() / 2 + touchOffsetX;
                float newY = e2.getRawY() - PxeDraggingRectView.this.getHeight() / 2 + touchOffsetY;

                // Clamps against the inner rectangle's width, not this container's: on a 1080 px
                // screen with a 200 px rectangle, newX 950 gives 1150 > 1080, so x becomes 880;
                // any newX of 0 or less becomes 0.
                if (getDragView(PxeDraggingRectView.this).getWidth() + newX > getScreenWidth()) {
                    PxeDraggingRectView.this.setX(getScreenWidth() - getDragView(PxeDraggingRectView.this).getWidth());
                } else if (newX <= 0) {
                    PxeDraggingRectView.this.setX(0);
                } else {
                    PxeDraggingRectView.this.setX(newX);
                }

                // Same clamp on the vertical axis, using the rectangle's height and the cached
                // screen height.
                if (getDragView(PxeDraggingRectView.this).getHeight() + newY > getScreenHeight()) {
                    PxeDraggingRectView.this.setY(getScreenHeight() - getDragView(PxeDraggingRectView.this).getHeight());
                } else if (newY <= 0) {
                    PxeDraggingRectView.this.setY(0);
                } else {
                    PxeDraggingRectView.this.setY(newY);
                }

                return true;
            }
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {

            Object[] objects = {e};
            if (PatchProxy.isSupport(objects, this, changeQuickRedirect, false, "93d55c4b50f2375b89c52e840ac77871", 4611686018427387904L)) {
                return (boolean) PatchProxy.accessDispatch(objects, this, changeQuickRedirect, false, "93d55c4b50f2375b89c52e840ac77871");

            } else {
                // 防止滑动的时候，误触
                if (Math.abs(e.getRawX() - downRawX) > getTouchSlop(PxeDraggingRectView.this) || Math.abs(e.getRawY() - downRawY) > getTouchSlop(PxeDraggingRectView.this)) {
                    // Consumes the tap without clicking anything: with a slop of 24 px, a finger
                    // that lifted 30 px away from its down point on either axis triggers no click.
                    return true;
                }

                final float rawX = e.getRawX();
                final float rawY = e.getRawY();

                final int[] location = new int[2];
                // Children never see touches because onInterceptTouchEvent takes them all, so the
                // tap is matched to a child by screen position here instead.
                PxeDraggingRectView.this.getLocationOnScreen(location);

                // 判断click是否在图标范围中
                if (getDeleteIcon(PxeDraggingRectView.this).getVisibility() == VISIBLE && rawX < location[0] + getDeleteIcon(PxeDraggingRectView.this).getWidth() && rawY < location[1] + getDeleteIcon(PxeDraggingRectView.this).getHeight()) {
                    // The hit test measures the icon's width and height from this view's top-left
                    // screen corner and checks only those upper bounds: with the view at (100,
                    // 400) and a 48 by 48 icon, a tap at (130, 420) clicks delete, while a tap at
                    // (160, 420) falls through.
                    getDeleteIcon(PxeDraggingRectView.this).performClick();
                } else {
                    // Once setIndex has run, only one of the two icons is visible, so at most one
                    // of these two checks can match.
                    if (getAddIcon(PxeDraggingRectView.this).getVisibility() == VISIBLE && rawX < location[0] + getAddIcon(PxeDraggingRectView.this).getWidth() && rawY < location[1] + getAddIcon(PxeDraggingRectView.this).getHeight()) {
                        getAddIcon(PxeDraggingRectView.this).performClick();
                    } else {
                        // Any other tap clicks the rectangle, which reaches the listener given to
                        // setOnDragClickListener, if one was set.
                        getDragView(PxeDraggingRectView.this).performClick();
                    }
                }
            }
            return true;
        }
    }

    /**
     * Receives every event from onTouchEvent; created in initViews.
     */
    private GestureDetectorCompat gestureDetector;
    /**
     * Raw strings last passed to setDragSize, kept for the label and the getters even when they
     * fail to parse.
     */
    private String dragWidth;
    private String dragHeight;
    /**
     * Platform scaled touch slop in pixels, read once in initViews.
     */
    private int touchSlop;

    public PxeDraggingRectView(@NonNull Context context) {
        // Chains to the two-argument constructor, so initViews has already run before the
        // PatchProxy check below.
        this(context, null);
        Object[] objects = {context};
        if (PatchProxy.isSupport(objects, this, changeQuickRedirect, false, "3536f316698285f76274b9530f5bbd74", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objects, this, changeQuickRedirect, false, "3536f316698285f76274b9530f5bbd74");

            return;
        }
    }

    public PxeDraggingRectView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        Object[] objects = {context, attrs};
        if (PatchProxy.isSupport(objects, this, changeQuickRedirect, false, "b275569836cb3217e6089407b94fc5af", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objects, this, changeQuickRedirect, false, "b275569836cb3217e6089407b94fc5af");

            return;
        }
        initViews();
    }

    private void initViews() {
        Object[] objects = {};
        if (PatchProxy.isSupport(objects, this, changeQuickRedirect, false, "357ffed47d27a2469b0c0a9b86cd5fb5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objects, this, changeQuickRedirect, false, "357ffed47d27a2469b0c0a9b86cd5fb5");

            return;
        }

        // Inflates the layout as children of this frame; the findViewById lookups below depend on
        // it having run first.
        inflate(getContext(), R.layout.pxe_dragging_rect_container_view, this);

        iconContainer = findViewById(R.id.iconContaner);
        deleteIcon = (ImageView) findViewById(R.id.iconDeleteView);
        addIcon = (ImageView) findViewById(R.id.iconAddView);
        dragView = findViewById(R.id.dragView);
        valueText = (TextView) findViewById(R.id.valueView);
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();

        // Built here so it exists before any touch can reach onTouchEvent.
        gestureDetector = new GestureDetectorCompat(getContext(), new DragGestureListener());

        // Placeholder that does nothing; setOnDeleteClickListener replaces it.
        deleteIcon.setOnClickListener(new OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                Object[] objects = {v};
                if (PatchProxy.isSupport(objects, this, changeQuickRedirect, false, "7a9c4c5e54c79518c47703c3b52495f3", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objects, this, changeQuickRedirect, false, "7a9c4c5e54c79518c47703c3b52495f3");

                    return;
                }
                // do nothing
            }
        });
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event) {
        Object[] objects = {event};
        if (PatchProxy.isSupport(objects, this, changeQuickRedirect, false, "982d46ccea1e2c93b4fdfe54d97d96f5", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(objects, this, changeQuickRedirect, false, "982d46ccea1e2c93b4fdfe54d97d96f5");
        }
        // Every event goes through the gesture detector, and its result decides whether this view
        // keeps receiving the stream.
        return gestureDetector.onTouchEvent(event);
    }

    /**
     * 设置当前控件的角色
     *
     * @param index 0 代表第一个，使用 + icon 否则使用 delete icon
     */
    public void setIndex(int index) {
        Object[] objects = {index};
        if (PatchProxy.isSupport(objects, this, changeQuickRedirect, false, "107e1d8601722de13a8a28f4c4ed8eaf", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objects, this, changeQuickRedirect, false, "107e1d8601722de13a8a28f4c4ed8eaf");

            return;
        }

        if (index == 0) {
            deleteIcon.setVisibility(GONE);
            addIcon.setVisibility(VISIBLE);
        } else {
            addIcon.setVisibility(GONE);
            deleteIcon.setVisibility(VISIBLE);
        }
    }

    public void setOnAddClickListener(OnClickListener listener) {
        Object[] objects = {listener};
        if (PatchProxy.isSupport(objects, this, changeQuickRedirect, false, "54491266ee6485e8d77ac5432a5c8d03", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objects, this, changeQuickRedirect, false, "54491266ee6485e8d77ac5432a5c8d03");

        } else {
            // Passed through unchanged, so the listener receives the add icon itself as its view,
            // unlike the drag and delete listeners.
            addIcon.setOnClickListener(listener);

        }
    }

    public void setOnDragClickListener(final OnClickListener listener) {
        Object[] objects = {listener};
        if (PatchProxy.isSupport(objects, this, changeQuickRedirect, false, "a9ebac4fc72f70602d775ff0d196ec31", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objects, this, changeQuickRedirect, false, "a9ebac4fc72f70602d775ff0d196ec31");

            return;
        }

        // Wraps the listener so it receives this container rather than the inner rectangle.
        dragView.setOnClickListener(new OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                Object[] objects = {v};
                if (PatchProxy.isSupport(objects, this, changeQuickRedirect, false, "70de68bd242695e289990bb7d8ee4baa", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objects, this, changeQuickRedirect, false, "70de68bd242695e289990bb7d8ee4baa");

                    return;
                }
                listener.onClick(PxeDraggingRectView.this);
            }
        });
    }


    public void setOnDeleteClickListener(final OnClickListener listener) {
        Object[] objects = {listener};
        if (PatchProxy.isSupport(objects, this, changeQuickRedirect, false, "e73d05690db1968af2e99e6292025292", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objects, this, changeQuickRedirect, false, "e73d05690db1968af2e99e6292025292");

            return;
        }

        // The delete click first removes this view from its parent, which must be a ViewGroup at
        // that moment, and only then calls the listener with the now detached view.
        deleteIcon.setOnClickListener(new OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                Object[] objects = {v};
                if (PatchProxy.isSupport(objects, this, changeQuickRedirect, false, "86a2082207a9a0d45cbfddc7ef293344", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objects, this, changeQuickRedirect, false, "86a2082207a9a0d45cbfddc7ef293344");

                    return;
                }
                ((ViewGroup) getParent()).removeView(PxeDraggingRectView.this);
                listener.onClick(PxeDraggingRectView.this);
            }
        });
    }

    /**
     * 设置控件的大小，控件本身的大小由设置的大小决定
     *
     * @param width  需要设置的宽度，如果设置的宽度超过了屏幕的宽度，会使用全屏的尺寸
     * @param height 需要设置的高度，如果需要设置的高度超过了屏幕的高度，会使用全屏的尺寸
     */
    public void setDragSize(String width, String height) {
        Object[] objects = {width, height};
        if (PatchProxy.isSupport(objects, this, changeQuickRedirect, false, "a4d2d4c0ea9f052df2c7556b0107cf7e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objects, this, changeQuickRedirect, false, "a4d2d4c0ea9f052df2c7556b0107cf7e");

            return;
        }

        // Without layout params on the rectangle, nothing is resized and the label keeps its old
        // text.
        ViewGroup.LayoutParams params = dragView.getLayoutParams();
        if (params == null) {
            return;
        }

        // 转换 width
        if (!TextUtils.isEmpty(width)) {
            // Stored before parsing, so the label shows the raw string even when it is not an
            // integer; an empty or null argument keeps the previous value.
            dragWidth = width;

            try {
                // Integer.valueOf rejects strings such as "12.5", which leaves the old width in
                // place; a converted size wider than the screen, for example 3000 px on a 1080 px
                // screen, becomes MATCH_PARENT.
                int w = DisplayUtils.dpToPx(Integer.valueOf(width));
                params.width = w > DisplayUtils.getScreenWidth() ? LayoutParams.MATCH_PARENT : w;
            } catch (NumberFormatException e) {
                Log.e("FoodUEMeasureFunction", "invalid width", e);
            }
        }


        // 转换 height
        if (!TextUtils.isEmpty(height)) {
            dragHeight = height;

            try {
                // Same rule as the width, applied against the screen height.
                int h = DisplayUtils.dpToPx(Integer.valueOf(height));
                params.height = h > DisplayUtils.getScreenHeight() ? LayoutParams.MATCH_PARENT : h;
            } catch (NumberFormatException e) {
                Log.e("FoodUEMeasureFunction", "invalid width", e);
            }
        }

        dragView.setLayoutParams(params);

        // 高度适配
        int heightValue = 0;
        int valueViewSuggestHeight = valueText.getLayoutParams().height;
        // Any negative value (MATCH_PARENT or WRAP_CONTENT) counts as the full screen height when
        // sizing the container.
        int dragViewSuggestHeight = dragView.getLayoutParams().height < 0 ? DisplayUtils.getScreenHeight() : dragView.getLayoutParams().height;
        heightValue = Math.max(valueViewSuggestHeight, dragViewSuggestHeight);

        ViewGroup.LayoutParams fLayoutParams = getLayoutParams();
        // Adds the icon row below the taller of label and rectangle: a 300 px rectangle, a 60 px
        // label and a 45 px icon row give 345 px; this view's own layout params must not be null
        // here.
        fLayoutParams.height = heightValue + iconContainer.getLayoutParams().height;

        // 宽度适配
        int valueViewSuggestWidth = valueText.getLayoutParams().width;
        int dragViewSuggestWidth = dragView.getLayoutParams().width < 0 ? DisplayUtils.getScreenWidth() : dragView.getLayoutParams().width;
        // The width takes the wider of label and rectangle with nothing added, and a negative
        // rectangle width again counts as the full screen width.
        fLayoutParams.width = Math.max(valueViewSuggestWidth, dragViewSuggestWidth);

        setLayoutParams(fLayoutParams);

        // Produces text such as "W:100  H:50"; a side never set appends as "null".
        String sizeText = new StringBuilder().append("W:").append(dragWidth).append("  ").append("H:").append(dragHeight).toString();
        valueText.setText(sizeText);
    }

    @Override
    public void setX(float x) {
        Object[] objects = {x};
        if (PatchProxy.isSupport(objects, this, changeQuickRedirect, false, "69f184df99f531c8c3e4e1546e9d38b8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objects, this, changeQuickRedirect, false, "69f184df99f531c8c3e4e1546e9d38b8");

            return;
        } else {
            // The listener gets the same value that was applied, which during a drag is the value
            // onScroll has already clamped.
            super.setX(x);

            if (positionListener != null) {
                positionListener.onXChanged(x);
            }
        }
    }

    @Override
    public void setY(float y) {
        Object[] objects = {y};
        if (PatchProxy.isSupport(objects, this, changeQuickRedirect, false, "b639498ebea5c7d1bb742c05bce7dd47", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objects, this, changeQuickRedirect, false, "b639498ebea5c7d1bb742c05bce7dd47");

            return;
        } else {
            // Mirrors setX for the vertical axis, calling onYChanged only when a listener is set.
            super.setY(y);

            if (positionListener != null) {
                positionListener.onYChanged(y);
            }
        }
    }

    public String getDragWidth() {
        return dragWidth;
    }

    public String getDragHeight() {
        return dragHeight;
    }

    public static int getScreenWidth() {
        return screenWidth;
    }

    public static int getScreenHeight() {
        return screenHeight;
    }

    public static View getDragView(PxeDraggingRectView view) {
        return view.dragView;
    }

    public static int getTouchSlop(PxeDraggingRectView view) {
        return view.touchSlop;
    }

    public static ImageView getDeleteIcon(PxeDraggingRectView view) {
        return view.deleteIcon;
    }

    public static ImageView getAddIcon(PxeDraggingRectView view) {
        return view.addIcon;
    }

    /**
     * Reads the current screen width from DisplayUtils on each call rather than the cached static
     * value.
     */
    public int getInitWidth() {
        Object[] objects = {};
        if (PatchProxy.isSupport(objects, this, changeQuickRedirect, false, "d2bd6eb1f6576dedb1ddac287c60f4df", 4611686018427387904L)) {
            return (int) PatchProxy.accessDispatch(objects, this, changeQuickRedirect, false, "d2bd6eb1f6576dedb1ddac287c60f4df");

        } else {
            return DisplayUtils.getScreenWidth();

        }
    }

    public int getInitHeight() {
        Object[] objects = {};
        if (PatchProxy.isSupport(objects, this, changeQuickRedirect, false, "e8e81866696f6a4ff1d14ac5d85ef551", 4611686018427387904L)) {
            return (int) PatchProxy.accessDispatch(objects, this, changeQuickRedirect, false, "e8e81866696f6a4ff1d14ac5d85ef551");

        } else {
            // 15 dp converted to pixels for the current display.
            return DisplayUtils.dpToPx(15.0F);

        }
    }

    public void setOnPositionChangeListener(PositionListener listener) {
        // Only one listener is kept, and a later call replaces it; null turns notifications off.
        this.positionListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Always true, so every touch, including those over the icons, is handled by this view's
        // onTouchEvent and the gesture detector.
        return true;
    }

    /**
     * Called from setX and setY, so it fires on each scroll step of a drag as well as on direct
     * calls.
     */
    public interface PositionListener {

        void onXChanged(float x);

        void onYChanged(float y);

    }
}
