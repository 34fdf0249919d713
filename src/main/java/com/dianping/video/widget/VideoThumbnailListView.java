/*
 * Shows a horizontal, scrollable strip of video thumbnails under a fixed window with two draggable
 * handles, and turns the handle positions plus the strip's scroll into a start and end time in
 * milliseconds. Child views are not made in the constructor; the first layout pass calls
 * buildChildViews once, which sizes everything from the measured width. updateThumbnails sets the
 * pixel-to-time scale and feeds a ThumbnailAdapter backed by a ThumbnailFetcher. Touch drags on
 * either handle move the handle, borders and masks by editing their FrameLayout margins. Each move
 * or scroll recomputes the range in getSelection and reports it through updateSelection to the
 * listener.
 */
package com.dianping.video.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dianping.util.Log;
import com.dianping.util.ViewUtils;
import com.dianping.util.exception.ExceptionUtil;
import com.dianping.video.log.VideoLogger;
import com.sankuai.mhotel.R;

import java.text.DecimalFormat;

/**
 * Handles its own first layout change and the touch events of both handles. All geometry lives in
 * fields that buildChildViews, updateThumbnails and onTouch read and write in turn, so
 * setVideoInfo may be called before or after the first layout.
 */
public class VideoThumbnailListView extends FrameLayout implements View.OnLayoutChangeListener,View.OnTouchListener {
    /**
     * onSelectionChanged gets the range in milliseconds after every handle move, list scroll,
     * build and setVideoInfo. onSelectionFinished fires only when a finger lifts from a handle.
     */
    public interface OnSelectionChangedListener{
        void onSelectionChanged(long start,long end);
        void onSelectionFinished();
    }
    /**
     * Captured once in buildChildViews and used later as the right-hand bound for the right
     * handle.
     */
    private int viewWidth = 0;
    private String videoPath;
    private long videoDuration;
    private RecyclerView thumbnailList;
    private ThumbnailAdapter adapter;

    /**
     * Width in pixels of the window between the two handle images, in which the selectable range
     * lies.
     */
    private int contentWidth;
    private int thumbWidth;
    private int thumbHeight;
    /**
     * Milliseconds per pixel of strip, set in updateThumbnails. It stays 0 until then, so any
     * selection computed earlier comes out as 0 to 0.
     */
    private double msPerPixel;
    /**
     * Number of thumbnail items handed to the adapter.
     */
    private int segmentCount;
    /**
     * Window width is split into this many thumbnails, so ten thumbnails always fill the window at
     * their computed width.
     */
    private int minSegments = 10;//最少缩略帧数
    /**
     * Replaced in updateThumbnails by the visible span divided by minSegments.
     */
    private long segmentDuration = 1000;
    /**
     * Running sum of the strip's horizontal scroll in pixels, added to handle positions to map
     * them onto the whole video.
     */
    private int scrollOffset = 0;

    private View topBorder;
    private View bottomBorder;
    private int edgeSpacing;   //边距
    private int sideMargin; //左右边距

    //左右选择把手
    private FrameLayout leftHandle;
    /**
     * Each handle is a FrameLayout whose leftMargin is its x position; its clip image is
     * edgeSpacing wide and the other 20 pixels only widen the touch area on the inner side.
     */
    private FrameLayout rightHandle;
    private ImageView leftClipImage;
    private ImageView rightClipImage;
    //选中部分覆盖遮罩
    private TextView selectionOverlay;

    //左右选择遮罩
    private TextView leftOverlay;
    private TextView rightOverlay;
    private TextView durationText;

    /**
     * Smallest pixel distance allowed between the handles' inner edges. Later recomputed from the
     * time scale in updateThumbnails.
     */
    private int minHandleGap = 30;  // 两个把手之间的最小间距

    private int lastTouchX = 0;//手指上次滑动到的x位置，该值为0时即为松手

    //拖动的是左边还是右边的选择框
    private static final int SELECT_MODE_LEFT = 1;
    private static final int SELECT_MODE_RIGHT = 2;
    private static final int SELECT_MODE_IDLE = 0;
    private int selectMode = SELECT_MODE_IDLE;  // 0 Idle 1 left 2 right
    /**
     * 0 darkens the selected part and shows a duration label; 1 darkens the parts outside the
     * handles instead. Read in buildChildViews, so set it before the first layout.
     */
    private int style;
    /**
     * Minimum selection length in milliseconds; it sets minHandleGap and the label rounding in
     * updateSelection.
     */
    private int minClickTime = 3000;

    /**
     * Longest range the window shows at once; longer videos scroll under it.
     */
    private long maxSelectedDuration = 15000;

    private OnSelectionChangedListener selectionListener;
    private Handler handler;

    public VideoThumbnailListView(Context context) {
        super(context);
        initView();
    }

    public VideoThumbnailListView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
    }

    /**
     * Read only by updateThumbnails, so it takes effect on the next setVideoInfo or on the first
     * build.
     */
    public void setMaxSelectedDuration(long maxSelectedDuration) {
        this.maxSelectedDuration = maxSelectedDuration;
    }

    public void setOnVideoSelectionChangedListener(OnSelectionChangedListener listener) {
        this.selectionListener = listener;
    }

    /**
     * Before the first layout the thumbnail list and handles are still null, so updateThumbnails
     * and refreshLayout return early and the selection is reported later from buildChildViews.
     * After layout, refreshLayout puts the handles back to the full window before the new range is
     * reported.
     */
    public void setVideoInfo(String videoPath,long videoDuration) {
        this.videoPath = videoPath;
        this.videoDuration = videoDuration;
        updateThumbnails();
        refreshLayout();
        if (leftHandle != null && rightHandle != null) {
            updateSelection(true);
        }
    }

    public void setLeftPadding(int padding) {
        
    }
    public void setRightPadding(int padding) {
        
    }
    public void setStyle(int style) {
        this.style = style;
    }

    /**
     * Spacing is converted from dp here because buildChildViews needs it; the layout listener is
     * the hook that builds the children once the width is known.
     */
    private void initView() {
        this.edgeSpacing = ViewUtils.dip2px(getContext(),10);
        this.sideMargin = ViewUtils.dip2px(getContext(),15);
        this.addOnLayoutChangeListener(this);
    }

    /**
     * Scales the gap at 30 pixels per 3000 ms, for example 6000 ms gives 60 pixels.
     * updateThumbnails later overwrites it with a value from the real time scale.
     */
    public void setMinClickTime(int minClickTime) {
        this.minClickTime = minClickTime;
        minHandleGap = (int) (30 * this.minClickTime * 1.0f / 3000);
    }
    /**
     * Adds, in z order, the strip, the masks, the two borders, the two handles and, for style 0,
     * the label, then reports the default selection and loads thumbnails.
     */
    private void buildChildViews() {
        viewWidth = getWidth();
        // Example: 1080 pixels wide at density 3 gives edgeSpacing 30 and sideMargin 45, so
        // contentWidth is 1080 - 60 - 90 = 930, thumbWidth 93 and thumbHeight 130.
        contentWidth = viewWidth - (edgeSpacing + edgeSpacing) - sideMargin * 2;

        // Calculate thumbnail dimensions
        thumbWidth = contentWidth / minSegments;
        thumbHeight = (int) (thumbWidth * 1.4);

        // Create RecyclerView for thumbnails
        thumbnailList = new RecyclerView(getContext());
        // Each scroll moves the time under fixed handles, so the range is recomputed and reported
        // on every dx.
        thumbnailList.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                scrollOffset += dx;
                updateSelection(false);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

            }
        });

        FrameLayout.LayoutParams thumbListParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, thumbHeight);
        thumbListParams.gravity = Gravity.CENTER_VERTICAL;
        thumbListParams.leftMargin = 0;
        thumbListParams.rightMargin = 0;
        addView(thumbnailList, thumbListParams);

        // Set up horizontal layout
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        thumbnailList.setLayoutManager(layoutManager);

        // The style 0 mask starts at the two inner handle edges and its side margins later follow
        // the handles.
        if (style == 0) {
            // Create selection overlay (dark area over the selection)
            selectionOverlay = new TextView(getContext());
            selectionOverlay.setBackgroundColor(Color.parseColor("#B1000000"));
            FrameLayout.LayoutParams selectionParams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, thumbHeight);
            selectionParams.gravity = Gravity.CENTER_VERTICAL;
            selectionParams.leftMargin = edgeSpacing + sideMargin;
            selectionParams.rightMargin = edgeSpacing + sideMargin;
            addView(selectionOverlay, selectionParams);
        } else if (style == 1) {
            // Each outer mask starts just as wide as the margin outside a handle image and grows
            // as its handle moves inward.
            leftOverlay = new TextView(getContext());
            leftOverlay.setBackgroundColor(Color.parseColor("#B1000000"));
            FrameLayout.LayoutParams leftOverlayParams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, thumbHeight);
            leftOverlayParams.gravity = Gravity.CENTER_VERTICAL|Gravity.LEFT;
            leftOverlayParams.width = edgeSpacing + sideMargin;
            addView(leftOverlay, leftOverlayParams);

            rightOverlay = new TextView(getContext());
            rightOverlay.setBackgroundColor(Color.parseColor("#B1000000"));
            FrameLayout.LayoutParams rightOverlayParams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, thumbHeight);
            rightOverlayParams.gravity = Gravity.CENTER_VERTICAL|Gravity.RIGHT;
            rightOverlayParams.width = edgeSpacing + sideMargin;
            addView(rightOverlay, rightOverlayParams);
        }

        // Create top and bottom borders
        topBorder = new View(getContext());
        topBorder.setBackgroundColor(Color.WHITE);
        FrameLayout.LayoutParams topBorderParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 5);
        topBorderParams.topMargin = 20;
        topBorderParams.leftMargin = edgeSpacing + sideMargin;
        topBorderParams.rightMargin = edgeSpacing + sideMargin;
        topBorderParams.gravity = Gravity.TOP;
        addView(topBorder, topBorderParams);

        bottomBorder = new View(getContext());
        bottomBorder.setBackgroundColor(Color.WHITE);
        FrameLayout.LayoutParams bottomBorderParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 5);
        bottomBorderParams.leftMargin = edgeSpacing + sideMargin;
        bottomBorderParams.rightMargin = edgeSpacing + sideMargin;
        bottomBorderParams.bottomMargin = 20;
        bottomBorderParams.gravity = Gravity.BOTTOM;
        addView(bottomBorder, bottomBorderParams);

        // Create left handle (clip bar)
        leftHandle = new FrameLayout(getContext());
        leftHandle.setOnTouchListener(this);

        leftClipImage = new ImageView(getContext());
        leftClipImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        leftClipImage.setImageResource(R.drawable.video_clip_left);
        // The handle is 40 pixels taller than its image, which sits at the handle's left with 20
        // spare pixels on the inner side.
        FrameLayout.LayoutParams leftClipImageParams = new FrameLayout.LayoutParams(edgeSpacing, thumbHeight);
        leftClipImageParams.leftMargin = 0;
        leftClipImageParams.rightMargin = 20;
        leftClipImageParams.topMargin = 20;
        leftClipImageParams.bottomMargin = 20;
        leftClipImageParams.gravity = Gravity.CENTER_VERTICAL;
        leftHandle.addView(leftClipImage,leftClipImageParams);

        FrameLayout.LayoutParams leftHandleParams = new FrameLayout.LayoutParams(
                edgeSpacing + 20, thumbHeight + 20 + 20);
        leftHandleParams.leftMargin = sideMargin;
        leftHandleParams.gravity = Gravity.CENTER_VERTICAL|Gravity.LEFT;
        addView(leftHandle, leftHandleParams);

        // Create right handle (clip bar)
        rightHandle = new FrameLayout(getContext());
        rightHandle.setOnTouchListener(this);
        rightClipImage = new ImageView(getContext());
        rightClipImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        rightClipImage.setImageResource(R.drawable.video_clip_right);
        // The right image is pushed 20 pixels in, so its left edge lies at the handle's leftMargin
        // plus 20.
        FrameLayout.LayoutParams rightClipImageParams = new FrameLayout.LayoutParams(edgeSpacing, thumbHeight);
        rightClipImageParams.leftMargin = 20;
        rightClipImageParams.rightMargin = 0;
        rightClipImageParams.topMargin = 20;
        rightClipImageParams.bottomMargin = 20;
        rightClipImageParams.gravity = Gravity.CENTER_VERTICAL;
        rightHandle.addView(rightClipImage,rightClipImageParams);

        FrameLayout.LayoutParams rightHandleParams = new FrameLayout.LayoutParams(
                edgeSpacing + 20, thumbHeight + 20 + 20);
        // Places the right image's outer edge at viewWidth minus sideMargin, mirroring the left
        // handle.
        rightHandleParams.leftMargin = viewWidth - (edgeSpacing + sideMargin + 20);
        rightHandleParams.rightMargin = sideMargin;
        rightHandleParams.gravity = Gravity.CENTER_VERTICAL|Gravity.LEFT;
        addView(rightHandle, rightHandleParams);

        if (style == 0) {
            // Create duration text indicator
            durationText = new TextView(getContext());
            durationText.setTextColor(Color.WHITE);
            durationText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            durationText.setShadowLayer(ViewUtils.dip2px(getContext(), 3), 0,
                    ViewUtils.dip2px(getContext(),2), Color.parseColor("#5a000000"));
            durationText.setTextSize(ViewUtils.sp2px(getContext(), 5));
            durationText.setGravity(Gravity.CENTER);
            durationText.setSingleLine(true);
            FrameLayout.LayoutParams durationClipImageParams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, thumbHeight);
            durationClipImageParams.gravity = Gravity.CENTER_VERTICAL;
            durationClipImageParams.leftMargin = durationClipImageParams.rightMargin = sideMargin;
            addView(durationText,durationClipImageParams);

        }

        // The selection is reported before updateThumbnails sets msPerPixel, so on a first build
        // it uses whatever scale an earlier call left.
        updateSelection(true);
        updateThumbnails();
    }

    /**
     * Needs both the list and a path, so it does nothing until after the first layout and
     * setVideoInfo.
     */
    private void updateThumbnails() {
        if (thumbnailList == null || TextUtils.isEmpty(videoPath)) {
            return;
        }
        // Short videos stretch over the whole window; longer ones show maxSelectedDuration per
        // window. Example with contentWidth 1000 and max 15000: an 8000 ms video gives 800 ms
        // segments, 8 ms per pixel and a 375 pixel gap for 3000 ms; a 60000 ms video gives 1500 ms
        // segments, 15 ms per pixel and a 200 pixel gap.
        if (videoDuration < maxSelectedDuration) {
            segmentDuration = videoDuration / minSegments;
            minHandleGap = (int) (contentWidth * minClickTime / videoDuration);
            msPerPixel = 1.0 * videoDuration / contentWidth;
        } else {
            segmentDuration = maxSelectedDuration / minSegments;
            minHandleGap = (int) (contentWidth * minClickTime / maxSelectedDuration);
            msPerPixel = 1.0 * maxSelectedDuration / contentWidth;
        }

        // An extra item is added only when more than 1000 ms remain. For 17800 ms with 1500 ms
        // segments: 11 items cover 16500 ms, and the 1300 ms left adds a twelfth.
        segmentCount = (int) (videoDuration / segmentDuration);
        if (videoDuration - segmentCount * segmentDuration > 1000) {
            segmentCount++;
        }
        // The old fetcher is cancelled through the adapter before updateData swaps in the new one;
        // in the other order the new fetcher would be cancelled instead.
        if (adapter != null) {
            adapter.clearThumbnails();
            ThumbnailFetcher thumbnailFetcher = new ThumbnailFetcher(videoPath,segmentDuration,thumbHeight);
            adapter.updateData(thumbnailFetcher,segmentCount,thumbWidth,thumbHeight);
            adapter.setStartOffset(edgeSpacing + sideMargin);
        } else {
            ThumbnailFetcher thumbnailFetcher = new ThumbnailFetcher(videoPath,segmentDuration,thumbHeight);
            adapter = new ThumbnailAdapter(thumbnailFetcher,segmentCount, thumbWidth,thumbHeight);
            adapter.setStartOffset(edgeSpacing + sideMargin);
            thumbnailList.setAdapter(adapter);

        }
    }

    /**
     * Returns all masks, borders and handles to their default full-window positions, which throws
     * away any drag. It only runs after buildChildViews has made the views.
     */
    public void refreshLayout() {
        if (topBorder == null || bottomBorder == null || leftHandle == null || rightHandle == null) {
            return;
        }
        if (style == 0) {
            FrameLayout.LayoutParams selectionParams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, thumbHeight);
            selectionParams.gravity = Gravity.CENTER_VERTICAL;
            selectionParams.leftMargin = edgeSpacing + sideMargin;
            selectionParams.rightMargin = edgeSpacing + sideMargin;
            selectionOverlay.setLayoutParams(selectionParams);

            FrameLayout.LayoutParams durationTextParams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, thumbHeight);
            durationTextParams.gravity = Gravity.CENTER_VERTICAL;
            durationText.setLayoutParams(durationTextParams);
        } else if (style == 1) {
            leftOverlay.setBackgroundColor(Color.parseColor("#B1000000"));
            FrameLayout.LayoutParams leftOverlayParams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, thumbHeight);
            leftOverlayParams.gravity = Gravity.CENTER_VERTICAL|Gravity.LEFT;
            leftOverlayParams.width = edgeSpacing + sideMargin;
            // An overlay with no parent is added again rather than just given new params.
            if (leftOverlay.getParent() != null) {
                leftOverlay.setLayoutParams(leftOverlayParams);
            } else {
                addView(leftOverlay, leftOverlayParams);
            }

            FrameLayout.LayoutParams rightOverlayParams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, thumbHeight);
            rightOverlayParams.gravity = Gravity.CENTER_VERTICAL|Gravity.RIGHT;
            rightOverlayParams.width = edgeSpacing + sideMargin;
            if (rightOverlay.getParent() != null) {
                rightOverlay.setLayoutParams(rightOverlayParams);
            } else {
                addView(rightOverlay, rightOverlayParams);
            }

        }
        FrameLayout.LayoutParams topBorderParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 5);
        topBorderParams.topMargin = 20;
        topBorderParams.leftMargin = edgeSpacing + sideMargin;
        topBorderParams.rightMargin = edgeSpacing + sideMargin;
        topBorderParams.gravity = Gravity.TOP;
        topBorder.setLayoutParams(topBorderParams);

        FrameLayout.LayoutParams bottomBorderParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 5);
        bottomBorderParams.leftMargin = edgeSpacing + sideMargin;
        bottomBorderParams.rightMargin = edgeSpacing + sideMargin;
        bottomBorderParams.bottomMargin = 20;
        bottomBorderParams.gravity = Gravity.BOTTOM;
        bottomBorder.setLayoutParams(bottomBorderParams);

        // Unlike in buildChildViews, handle width here also counts sideMargin.
        FrameLayout.LayoutParams leftHandleParams = new FrameLayout.LayoutParams(
                edgeSpacing + sideMargin + 20, thumbHeight + 20 + 20);
        leftHandleParams.leftMargin = sideMargin;
        leftHandleParams.gravity = Gravity.CENTER_VERTICAL|Gravity.LEFT;
        leftHandle.setLayoutParams(leftHandleParams);


        FrameLayout.LayoutParams rightHandleParams = new FrameLayout.LayoutParams(
                edgeSpacing + sideMargin + 20, thumbHeight + 20 + 20);
        rightHandleParams.leftMargin = viewWidth - (edgeSpacing + sideMargin + 20);
        rightHandleParams.rightMargin = sideMargin;
        rightHandleParams.gravity = Gravity.CENTER_VERTICAL|Gravity.LEFT;
        rightHandle.setLayoutParams(rightHandleParams);


        if (style == 0) {
            selectionOverlay.requestLayout();
            durationText.requestLayout();
        } else if (style == 1) {
            leftOverlay.requestLayout();
            rightOverlay.requestLayout();
        }
        topBorder.requestLayout();
        bottomBorder.requestLayout();
        leftHandle.requestLayout();
        rightHandle.requestLayout();
    }

    /**
     * Only the two handles are handled; DOWN picks which handle drags, MOVE shifts it by the raw x
     * delta, and UP reports the final range.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        // Any other view is left unconsumed so its own handling goes on.
        if(leftHandle != v && rightHandle != v) {
            return false;
        }
        if (MotionEvent.ACTION_DOWN == action) {
            setSelectMode(leftHandle == v ? SELECT_MODE_LEFT : SELECT_MODE_RIGHT);
            // Raw screen x is used because the handle moves under the finger, so an x relative to
            // the handle would shift as it moves.
            lastTouchX = (int) event.getRawX();
        } else if (MotionEvent.ACTION_MOVE == action) {
            int currentX = (int) event.getRawX();
            int offsetPositonX = currentX - lastTouchX;
            // Both values are ints, so this only skips moves of zero pixels.
            if (Math.abs(offsetPositonX) < 1) {
                lastTouchX = (int) event.getRawX();
                return true;
            }
            if (selectMode == SELECT_MODE_LEFT) {
                int baseX = ((FrameLayout.LayoutParams)leftHandle.getLayoutParams()).leftMargin;
                int newTranslate = baseX + offsetPositonX;

                int rightX = ((FrameLayout.LayoutParams)rightHandle.getLayoutParams()).leftMargin;
                // Keeps the left inner edge (margin plus edgeSpacing) at least minHandleGap before
                // the right inner edge (right margin plus 20). Example: right margin 500,
                // edgeSpacing 30, gap 200 caps the left margin at 290.
                if (newTranslate + edgeSpacing + minHandleGap > rightX + 20) {
                    newTranslate = rightX + 20 - edgeSpacing - minHandleGap;
                }
                // This bound is applied last, so if both cannot hold, the handle stays at its home
                // position.
                if (newTranslate < sideMargin) {
                    newTranslate = sideMargin;
                }

                FrameLayout.LayoutParams leftHandleParams = (FrameLayout.LayoutParams) leftHandle.getLayoutParams();
                leftHandleParams.leftMargin = newTranslate;
                leftHandle.setLayoutParams(leftHandleParams);

                FrameLayout.LayoutParams topBorderParams = (FrameLayout.LayoutParams) topBorder.getLayoutParams();
                // Borders and masks start at the left image's inner edge, not at the handle's own
                // margin.
                topBorderParams.leftMargin = newTranslate + edgeSpacing;
                topBorder.setLayoutParams(topBorderParams);

                FrameLayout.LayoutParams bottomBorderParams = (FrameLayout.LayoutParams) bottomBorder.getLayoutParams();
                bottomBorderParams.leftMargin = newTranslate + edgeSpacing;
                bottomBorder.setLayoutParams(bottomBorderParams);

                if (style == 0) {
                    FrameLayout.LayoutParams selectionOverlayParams = (FrameLayout.LayoutParams) selectionOverlay.getLayoutParams();
                    selectionOverlayParams.leftMargin = newTranslate + edgeSpacing;
                    selectionOverlay.setLayoutParams(selectionOverlayParams);

                    FrameLayout.LayoutParams durationTextParams = (FrameLayout.LayoutParams) durationText.getLayoutParams();
                    durationTextParams.leftMargin = newTranslate;
                    durationText.setLayoutParams(durationTextParams);
                } else if (style == 1) {
                    FrameLayout.LayoutParams leftOverlayParams = (FrameLayout.LayoutParams) leftOverlay.getLayoutParams();
                    // In style 1 the left mask covers everything from the view's left edge up to
                    // the inner edge.
                    leftOverlayParams.width = newTranslate + edgeSpacing;
                    leftOverlay.setLayoutParams(leftOverlayParams);
                }

                updateSelection(false);
            } else {
                Log.d("VideoThumbnailListView","move right line offsetPositonX=" + offsetPositonX);
                // The right handle is moved by its leftMargin, while its rightMargin is kept so
                // the two margins add up to the same total.
                int leftMarginStart = ((FrameLayout.LayoutParams)rightHandle.getLayoutParams()).leftMargin;
                int rightMarginEnd = ((FrameLayout.LayoutParams)rightHandle.getLayoutParams()).rightMargin;
                // check left margin start
                float newLeftPadding = leftMarginStart + offsetPositonX;
                int minLeftX = ((FrameLayout.LayoutParams)leftHandle.getLayoutParams()).leftMargin;
                // Keeps the right inner edge at least minHandleGap after the left inner edge, then
                // the next check stops it past its home position.
                if (minLeftX + edgeSpacing + minHandleGap > (float) (newLeftPadding + 20)) {
                    newLeftPadding = minLeftX + edgeSpacing + minHandleGap - 20;
                    Log.w("VideoThumbnailListView","check 1 newLeftPadding=" + newLeftPadding);
                }
                int maxRightX = viewWidth - edgeSpacing - sideMargin - 20;
                if (newLeftPadding > maxRightX) {
                    newLeftPadding = maxRightX;
                    Log.w("VideoThumbnailListView","check 2 newLeftPadding=" + newLeftPadding);
                }
                // Example: margins 700 and 350 moved left by 50 give 650 and 400, so the handle
                // keeps its width.
                float newRightPadding = leftMarginStart + rightMarginEnd - newLeftPadding;

                Log.d("VideoThumbnailListView","move right newLeftPadding=" + newLeftPadding);
                FrameLayout.LayoutParams rightHandleParams = (FrameLayout.LayoutParams) rightHandle.getLayoutParams();
                rightHandleParams.leftMargin = (int) newLeftPadding;
                rightHandleParams.rightMargin = (int) newRightPadding;
                rightHandle.setLayoutParams(rightHandleParams);

                FrameLayout.LayoutParams topBorderParams = (FrameLayout.LayoutParams) topBorder.getLayoutParams();
                // The right handle image ends at the handle's right edge, so edgeSpacing is added
                // to reach its inner edge.
                topBorderParams.rightMargin = (int) (newRightPadding + edgeSpacing);
                topBorder.setLayoutParams(topBorderParams);

                FrameLayout.LayoutParams bottomBorderParams = (FrameLayout.LayoutParams) bottomBorder.getLayoutParams();
                bottomBorderParams.rightMargin = (int) (newRightPadding + edgeSpacing);
                bottomBorder.setLayoutParams(bottomBorderParams);

                if (style == 0) {
                    FrameLayout.LayoutParams selectionOverlayParams = (FrameLayout.LayoutParams) selectionOverlay.getLayoutParams();
                    selectionOverlayParams.rightMargin = (int) (newRightPadding + edgeSpacing);
                    selectionOverlay.setLayoutParams(selectionOverlayParams);

                    FrameLayout.LayoutParams durationTextParams = (FrameLayout.LayoutParams) durationText.getLayoutParams();
                    durationTextParams.rightMargin = (int) newRightPadding;
                    durationText.setLayoutParams(durationTextParams);
                } else if (style == 1) {
                    FrameLayout.LayoutParams rightOverlayParams = (FrameLayout.LayoutParams) rightOverlay.getLayoutParams();
                    rightOverlayParams.width = (int) (newRightPadding + edgeSpacing);
                    rightOverlay.setLayoutParams(rightOverlayParams);
                }

                updateSelection(false);
            }
            // Stored after each applied move so the next MOVE works from this point.
            lastTouchX = (int) event.getRawX();
        } else if (MotionEvent.ACTION_UP == action) {
            setSelectMode(SELECT_MODE_IDLE);
            lastTouchX = 0;
            updateSelection(true);
            if (selectionListener != null) {
                selectionListener.onSelectionFinished();
            }
        }
        return true;
    }

    private void setSelectMode(int mode) {
        selectMode = mode;
    }

    /**
     * Converts both inner edges from window pixels to strip pixels by removing the inset and
     * adding scrollOffset, then scales by msPerPixel. With handles at home and no scroll this
     * gives 0 to contentWidth pixels, for example 0 to 15000 ms at 15 ms per pixel.
     */
    private long[] getSelection() {
        // Calculate time selection based on handle positions and scroll offset

        int selectionStartPx = ((FrameLayout.LayoutParams)leftHandle.getLayoutParams()).leftMargin - sideMargin + scrollOffset;
        // The right inner edge is margin plus 20; subtracting edgeSpacing and sideMargin measures
        // it from the window's start.
        int selectionEndPx = ((FrameLayout.LayoutParams)rightHandle.getLayoutParams()).leftMargin + 20 - edgeSpacing - sideMargin + scrollOffset;
        long selectionStartMs = (long) (msPerPixel * selectionStartPx);
        long selectionEndMs = (long) (msPerPixel * selectionEndPx);

        return new long[]{selectionStartMs,selectionEndMs};
    }

    /**
     * Style 0 also refreshes the label from the same range it reports; the boolean argument does
     * not change the work.
     */
    private void updateSelection(boolean flag) {

        long[] selection = getSelection();
        float selectionDuration = (selection[1] - selection[0]) / 1000.0f;
        if (style == 0) {
            DecimalFormat df1;
            // Up to one second is shown as a whole number and longer as one decimal, for example
            // 0.6 s as "1" and 2.34 s as "2.3".
            if (selectionDuration<=1) {
                df1 = new DecimalFormat("##0");
            } else {
                df1 = new DecimalFormat("##0.0");
            }
            String durationString = df1.format(selectionDuration);

            // DecimalFormat follows the default locale, so its text can hold a comma that
            // parseFloat rejects; then duration stays 0 and the label keeps its formatted text.
            float duration = 0;
            try {
                duration = Float.parseFloat(df1.format(selectionDuration));
            } catch (NumberFormatException e) {
                e.printStackTrace();
                VideoLogger.getInstance().logError(VideoThumbnailListView.class,"VideoThumbnailListView", ExceptionUtil.throwable2string(e));
            }
            int minimumDuration = minClickTime;
            // minClickTime/1000 is integer division, so 3000 gives 3 and a parsed 3.0 is shown as
            // "3" instead of "3.0".
            if (duration == minimumDuration/1000) {
                durationString = String.valueOf(minimumDuration/1000);
            }
            durationText.setText(durationString + "s");
        }
        // The reported range is moved back to end at the video's end with its length kept, for
        // example 50000 to 65000 in a 60000 ms video becomes 45000 to 60000. The handles
        // themselves do not move.
        if (selection[1] > videoDuration) {
            selection[1] = videoDuration;
            selection[0] = videoDuration - (long) (selectionDuration * 1000);

        }
        if (selectionListener != null) {
            selectionListener.onSelectionChanged(selection[0],selection[1]);
        }
    }

    /**
     * Cancels pending thumbnail work through the adapter's fetcher, and drops pending handler
     * messages if a handler is set.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (adapter != null) {
            adapter.clearThumbnails();
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Removes itself first so the build runs only on the first layout; the views it adds would
     * otherwise cause further layouts and build the children again.
     */
    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        removeOnLayoutChangeListener(this);
        buildChildViews();
    }

    /**
     * Holds the ImageView that is the whole item view, set by the adapter after creation.
     */
    public static class ThumbnailViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnailImage;
        public ThumbnailViewHolder(View imageView) {
            super(imageView);
        }
    }

    // Adapter class for thumbnail RecyclerView
    public static class ThumbnailAdapter extends RecyclerView.Adapter implements ThumbnailFetcher.ThumbnailFetchListener{
        /**
         * Items are thumbnails by index; the fetcher loads bitmaps and calls back when one is
         * ready.
         */
        private ThumbnailFetcher thumbnailProvider;
        private int itemCount;
        private int thumbWidth;
        private int thumbHeight;
        private int startOffset;

        /**
         * Registers itself as the fetcher's listener so finished thumbnails can refresh their
         * items.
         */
        public ThumbnailAdapter(ThumbnailFetcher fetcher,int itemCount, int width, int height) {
            this.thumbnailProvider = fetcher;
            this.thumbnailProvider.setListener(this);
            this.itemCount = itemCount;
            this.thumbWidth = width;
            this.thumbHeight = height;
        }

        /**
         * Replaces the fetcher and sizes and redraws every item; cancelling the previous fetcher
         * is left to the caller.
         */
        public void updateData(ThumbnailFetcher fetcher,int itemCount, int width, int height) {
            this.thumbnailProvider = fetcher;
            this.thumbnailProvider.setListener(this);
            this.itemCount = itemCount;
            this.thumbWidth = width;
            this.thumbHeight = height;
            notifyDataSetChanged();
        }
        /**
         * The margin given to the first and last items so the strip starts and ends under the
         * handles' inner edges.
         */
        public void setStartOffset(int offset) {
            startOffset = offset;
        }

        /**
         * Each item gets a fixed size from the adapter, so width changes only apply to views made
         * after updateData.
         */
        @Override
        public ThumbnailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ImageView imageView = new ImageView(parent.getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

            // Set item layout params
            imageView.setLayoutParams(new RecyclerView.LayoutParams(thumbWidth, thumbHeight));

            ThumbnailViewHolder holder = new ThumbnailViewHolder(imageView);
            holder.thumbnailImage = imageView;
            return holder;
        }

        /**
         * Binding runs again after a fetch completes, so it reads the fetcher's current bitmap
         * each time.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ThumbnailViewHolder viewHolder = (ThumbnailViewHolder) holder;

            // Load thumbnail bitmap at current position
            Bitmap thumbnail = thumbnailProvider.getThumbnail(position);
            // A null bitmap clears the image so a recycled view shows no frame from another
            // position.
            if (thumbnail != null) {
                viewHolder.thumbnailImage.setImageBitmap(thumbnail);
            } else {
                viewHolder.thumbnailImage.setImageBitmap(null);
            }
            // Margins are set on every bind, zeros included, because a recycled view may still
            // carry the first or last item's margin. With only one item, just the left margin is
            // set.
            if (position == 0) {
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(viewHolder.thumbnailImage.getLayoutParams());
                lp.setMargins(startOffset, 0, 0, 0);
                viewHolder.thumbnailImage.setLayoutParams(lp);
            } else if (position == itemCount - 1) {
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(viewHolder.thumbnailImage.getLayoutParams());
                lp.setMargins(0, 0, startOffset, 0);
                viewHolder.thumbnailImage.setLayoutParams(lp);
            } else {
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(viewHolder.thumbnailImage.getLayoutParams());
                lp.setMargins(0, 0, 0, 0);
                viewHolder.thumbnailImage.setLayoutParams(lp);
            }
        }

        @Override
        public int getItemCount() {
            // Return the total number of frames
            return itemCount;
        }

        /**
         * Only rebinds the item; the bitmap is read back from the fetcher in onBindViewHolder.
         */
        @Override
        public void onThumbnailFetched(int index, Bitmap bitmap) {
            Log.d("VideoThumbnailListView", "onFetchThumbnailComplete index=" + index);
            notifyItemChanged(index);
        }

        /**
         * Cancels the fetcher the adapter currently holds.
         */
        public void clearThumbnails() {
            thumbnailProvider.cancelAll();
        }
    }
}
