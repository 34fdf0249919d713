/*
 * Builds the entry panel from layout_entry_view: a content strip with up to three screenshot
 * thumbnails, plus screenshot, send and close buttons. Every constructor reaches init, which sizes
 * the gap and thumbnails from screen density, looks up the child views and sets the left-docked
 * arrangement. Callers attach click handlers through the set...Lis methods and fill thumbnails
 * with setImage. A floating container drives the EntryViewControls methods: hideControls strips
 * the chrome during a drag, setFloatGravity rearranges the close button, margins, orientation and
 * background for the chosen edge, and showControls brings the buttons back.
 */
package com.meituan.virtualdoctor.display.widget.entry;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.virtualdoctor.R;

import java.util.ArrayList;
import java.util.List;

import com.meituan.virtualdoctor.display.ImageLoader;

public class VdEntryView extends FrameLayout implements EntryViewControls {
    /**
     * Static PatchProxy hook shared by every instance. Each method below first asks
     * PatchProxy.isSupport with it, and on true sends the call to accessDispatch instead of, or as
     * well as, the local body.
     */
    public static ChangeQuickRedirect patchRedirect;
    private ImageView firstThumb;
    private View closeButton;
    private LinearLayout thumbContainer;
    private TextView screenShootButton;
    private TextView sendButton;
    private ImageView secondThumb;
    private ImageView thirdThumb;
    private LinearLayout contentLayout;
    /**
     * Last gravity accepted by setFloatGravity. An unrecognised value falls back to it, and init
     * sets it to Gravity.LEFT (3).
     */
    private int floatGravity;
    /**
     * Pixel sizes set from density in init: the gap is 10dp and thumbnails are 18x22dp. At density
     * 2.0 that gives 20, 36 and 44 px. The casts truncate, so density 1.5 gives 15, 27 and 33.
     */
    private int gap;
    private int thumbWidth;
    private int thumbHeight;

    /**
     * Chains through the two-argument constructor to the three-argument one, which runs init. The
     * PatchProxy check here runs after that and returns nothing early, so it cannot skip init.
     */
    public VdEntryView(@NonNull Context context) {
        this(context, null);
        if (PatchProxy.isSupport(new Object[]{context}, this, patchRedirect, false, "f3958f95a9bdf2b67a593373144167eb", 4611686018427387904L, new Class[]{Context.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, patchRedirect, false, "f3958f95a9bdf2b67a593373144167eb", new Class[]{Context.class}, void.class);
        }
    }

    /**
     * Passes defStyleAttr 0 to the three-argument constructor, so init has already run by the time
     * the check below executes.
     */
    public VdEntryView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, patchRedirect, false, "7452b277c695e9b2879c0c8fe9cf4d2c", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, patchRedirect, false, "7452b277c695e9b2879c0c8fe9cf4d2c", new Class[]{Context.class, AttributeSet.class}, void.class);
        }
    }

    /**
     * The only constructor path that calls init, apart from the API 21 one. init is skipped only
     * when PatchProxy claims the call.
     */
    public VdEntryView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, patchRedirect, false, "31cfd3c30e5ce5144d3992ab563db8be", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, patchRedirect, false, "31cfd3c30e5ce5144d3992ab563db8be", new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, void.class);
        } else {
            init(context, attrs);
        }
    }

    /**
     * Uses the defStyleRes constructor that FrameLayout gained in API 21. Otherwise it behaves
     * like the three-argument constructor.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public VdEntryView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr,
            int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        if (PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyleAttr), new Integer(defStyleRes)}, this, patchRedirect, false, "3f4a832fa593deaafad54847dacecd49", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class, Integer.TYPE, Integer.TYPE}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyleAttr), new Integer(defStyleRes)}, this, patchRedirect, false, "3f4a832fa593deaafad54847dacecd49", new Class[]{Context.class, AttributeSet.class, Integer.TYPE, Integer.TYPE}, void.class);
        } else {
            init(context, attrs);
        }
    }

    private void init(Context context, AttributeSet attrs) {
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, patchRedirect, false, "b9574f73acc35e434480d7ef793118b2", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, patchRedirect, false, "b9574f73acc35e434480d7ef793118b2", new Class[]{Context.class, AttributeSet.class}, void.class);
            return;
        }
        // The casts truncate, so sizes round down on fractional densities; see the field note
        // above for worked values.
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        this.gap = (int) (dm.density * 10);
        this.thumbWidth = (int) (dm.density * 18);
        this.thumbHeight = (int) (dm.density * 22);
        // Inflates with this view as parent, so the layout's views become children here and the
        // findViewById calls below can find them.
        inflate(context, R.layout.layout_entry_view, this);
        thumbContainer = (LinearLayout) findViewById(R.id.thumb_container);
        screenShootButton = (TextView) findViewById(R.id.btn_screen_shoot);
        sendButton = (TextView) findViewById(R.id.btn_send);
        firstThumb = (ImageView) findViewById(R.id.thumb1);
        secondThumb = (ImageView) findViewById(R.id.thumb2);
        thirdThumb = (ImageView) findViewById(R.id.thumb3);
        closeButton = findViewById(R.id.btn_close);
        contentLayout = (LinearLayout) findViewById(R.id.layout_content);
        // 3 is Gravity.LEFT. This call must come after the lookups above because setFloatGravity
        // dereferences closeButton and contentLayout.
        setFloatGravity(3);
    }

    /**
     * Sends the load to the shared ImageLoader, passing vd_image for both drawable arguments and
     * the thumbnail pixel size from init. A null url is passed on unchanged.
     */
    private void loadImage(String url, ImageView imageView) {
        if (PatchProxy.isSupport(new Object[]{url, imageView}, this, patchRedirect, false, "69a71c0a6c437b40f26cb6df0b102fa2", 4611686018427387904L, new Class[]{String.class, ImageView.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{url, imageView}, this, patchRedirect, false, "69a71c0a6c437b40f26cb6df0b102fa2", new Class[]{String.class, ImageView.class}, void.class);
        } else {
            ImageLoader.getInstance().load(imageView, url, R.drawable.vd_image, R.drawable.vd_image, thumbWidth, thumbHeight);
        }
    }

    /**
     * Reduces the panel to the bare thumbnail strip while it is being dragged. It hides the close,
     * screenshot and send buttons and clears the content's padding, background and margins.
     */
    @Override
    public final void hideControls() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "e7117a8bf33eb98963006da7bcf68ac3", 4611686018427387904L, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "e7117a8bf33eb98963006da7bcf68ac3", new Class[0], void.class);
            return;
        }
        closeButton.setVisibility(GONE);
        contentLayout.setPadding(0, 0, 0, 0);
        contentLayout.setBackgroundResource(0);
        findViewById(R.id.btn_screen_shoot).setVisibility(GONE);
        findViewById(R.id.btn_send).setVisibility(GONE);
        // The edited params are set back on the view so the margin change triggers a new layout.
        FrameLayout.LayoutParams layoutParams =
                (FrameLayout.LayoutParams) contentLayout.getLayoutParams();
        layoutParams.setMargins(0, 0, 0, 0);
        contentLayout.setLayoutParams(layoutParams);
    }

    /**
     * Restores only the visibility of the three buttons. Background and margins cleared by
     * hideControls come back through setFloatGravity, which VdFloatEntryView calls just before
     * this. Padding is not set again anywhere in this class.
     */
    @Override
    public final void showControls() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "dda17cfc0f70f1313a31c8d43e569713", 4611686018427387904L, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "dda17cfc0f70f1313a31c8d43e569713", new Class[0], void.class);
            return;
        }
        closeButton.setVisibility(VISIBLE);
        findViewById(R.id.btn_screen_shoot).setVisibility(VISIBLE);
        findViewById(R.id.btn_send).setVisibility(VISIBLE);
    }

    /**
     * VdFloatEntryView hands this strip to its EntryAnimator.
     */
    public final View getContentLayout() {
        return this.contentLayout;
    }

    /**
     * The listener goes straight onto the close button found in init, so init must have run before
     * this is called.
     */
    public void setCloseClickLis(OnClickListener closeClickLis) {
        if (PatchProxy.isSupport(new Object[]{closeClickLis}, this, patchRedirect, false, "cdd3d91c6da166512ae54c69b9f0d72f", 4611686018427387904L, new Class[]{OnClickListener.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{closeClickLis}, this, patchRedirect, false, "cdd3d91c6da166512ae54c69b9f0d72f", new Class[]{OnClickListener.class}, void.class);
        } else {
            closeButton.setOnClickListener(closeClickLis);
        }
    }

    /**
     * Rearranges the close button and content strip for the screen edge the panel is docked to,
     * then records the gravity. Edge values set the close button's gravity and margins, the
     * content's margins, its orientation and its background. Any other value leaves the layout
     * untouched.
     */
    @Override
    public void setFloatGravity(int gravity) {
        if (PatchProxy.isSupport(new Object[]{new Integer(gravity)}, this, patchRedirect, false, "89271db8b16df32e9df6b1266b1af656", 4611686018427387904L, new Class[]{Integer.TYPE}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(gravity)}, this, patchRedirect, false, "89271db8b16df32e9df6b1266b1af656", new Class[]{Integer.TYPE}, void.class);
            return;
        }
        switch (gravity) {
            // LEFT and START share one branch, so a relative gravity is treated as the absolute
            // left side whatever the layout direction. The close button goes to the right with a
            // top gap, and the content keeps a right gap and stacks vertically.
            case Gravity.LEFT: // 左侧
            case Gravity.START:
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) closeButton.getLayoutParams();
                params.gravity = Gravity.RIGHT;
                params.setMargins(0, gap, 0, 0);
                closeButton.setLayoutParams(params);
                FrameLayout.LayoutParams params2 =
                        (FrameLayout.LayoutParams) contentLayout.getLayoutParams();
                params2.setMargins(0, 0, gap, 0);
                contentLayout.setOrientation(LinearLayout.VERTICAL);
                contentLayout.setBackgroundResource(R.drawable.vd_ic_frog_top);
                break;

            // Top edge: the strip lies horizontally with gaps on its right and bottom, and the
            // close button sits bottom-left with a left gap.
            case Gravity.TOP: // 上方
                FrameLayout.LayoutParams params3 =
                        (FrameLayout.LayoutParams) closeButton.getLayoutParams();
                params3.gravity = Gravity.BOTTOM | Gravity.LEFT;
                params3.setMargins(gap, 0, 0, 0);
                closeButton.setLayoutParams(params3);
                FrameLayout.LayoutParams params4 =
                        (FrameLayout.LayoutParams) contentLayout.getLayoutParams();
                params4.setMargins(0, 0, gap, gap);
                contentLayout.setOrientation(LinearLayout.HORIZONTAL);
                contentLayout.setBackgroundResource(R.drawable.vd_ic_frog_left);
                break;

            // Bottom edge: the strip lies horizontally with gaps on its left and top, and the
            // close button sits at the left with a left gap.
            case Gravity.BOTTOM: // 下方
                FrameLayout.LayoutParams params5 =
                        (FrameLayout.LayoutParams) closeButton.getLayoutParams();
                params5.gravity = Gravity.LEFT;
                params5.setMargins(gap, 0, 0, 0);
                closeButton.setLayoutParams(params5);
                FrameLayout.LayoutParams params6 =
                        (FrameLayout.LayoutParams) contentLayout.getLayoutParams();
                params6.setMargins(gap, gap, 0, 0);
                contentLayout.setOrientation(LinearLayout.HORIZONTAL);
                contentLayout.setBackgroundResource(R.drawable.vd_ic_frog_left);
                break;

            // Mirror of the left case: the close button goes to the left with a top gap, and the
            // content keeps a left gap and stacks vertically.
            case Gravity.RIGHT: // 右侧
            case Gravity.END:
                FrameLayout.LayoutParams params7 =
                        (FrameLayout.LayoutParams) closeButton.getLayoutParams();
                params7.gravity = Gravity.LEFT;
                params7.setMargins(0, gap, 0, 0);
                closeButton.setLayoutParams(params7);
                FrameLayout.LayoutParams params8 =
                        (FrameLayout.LayoutParams) contentLayout.getLayoutParams();
                params8.setMargins(gap, 0, 0, 0);
                contentLayout.setOrientation(LinearLayout.VERTICAL);
                contentLayout.setBackgroundResource(R.drawable.vd_ic_frog_top);
                break;

            // Any other value, for example Gravity.CENTER (17), keeps the previous arrangement:
            // nothing is laid out again and floatGravity is set to its own value.
            default:
                gravity = floatGravity;
                break;
        }
        this.floatGravity = gravity;
    }

    public void setImage(List<String> screenShotList) {
        if (PatchProxy.isSupport(new Object[]{screenShotList}, this, patchRedirect, false, "0e3d1f8f6f519db89bd72ef5d94c041e", 4611686018427387904L, new Class[]{List.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{screenShotList}, this, patchRedirect, false, "0e3d1f8f6f519db89bd72ef5d94c041e", new Class[]{List.class}, void.class);
            return;
        }
        if (screenShotList == null) {
            screenShotList = new ArrayList<>();
        }
        loadImage(screenShotList.size() > 0 ? "file://" + screenShotList.get(0) : null, firstThumb);
        loadImage(screenShotList.size() > 1 ? "file://" + screenShotList.get(1) : null, secondThumb);
        loadImage(screenShotList.size() > 2 ? "file://" + screenShotList.get(2) : null, thirdThumb);
    }

    /**
     * Bound to the screenshot button found in init. Clicking it does nothing beyond calling the
     * listener supplied here.
     */
    public void setScreenShootClickLis(OnClickListener screenShootClickLis) {
        if (PatchProxy.isSupport(new Object[]{screenShootClickLis}, this, patchRedirect, false, "a9d213dc1948ce5e098009bd595efad5", 4611686018427387904L, new Class[]{OnClickListener.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{screenShootClickLis}, this, patchRedirect, false, "a9d213dc1948ce5e098009bd595efad5", new Class[]{OnClickListener.class}, void.class);
        } else {
            screenShootButton.setOnClickListener(screenShootClickLis);
        }
    }

    /**
     * Bound to the send button found in init. The panel itself adds no behaviour to the click.
     */
    public void setSendClickLis(OnClickListener sendClickLis) {
        if (PatchProxy.isSupport(new Object[]{sendClickLis}, this, patchRedirect, false, "c9d1a4a53212c3ddd3e53b860d986ad4", 4611686018427387904L, new Class[]{OnClickListener.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{sendClickLis}, this, patchRedirect, false, "c9d1a4a53212c3ddd3e53b860d986ad4", new Class[]{OnClickListener.class}, void.class);
        } else {
            sendButton.setOnClickListener(sendClickLis);
        }
    }

    /**
     * The listener sits on the container rather than on each thumbnail, so one handler serves the
     * whole strip.
     */
    public void setThumbClickLis(OnClickListener thumbClickLis) {
        if (PatchProxy.isSupport(new Object[]{thumbClickLis}, this, patchRedirect, false, "5e1adb5f1fe4a9e2bb2df202a6e9190a", 4611686018427387904L, new Class[]{OnClickListener.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{thumbClickLis}, this, patchRedirect, false, "5e1adb5f1fe4a9e2bb2df202a6e9190a", new Class[]{OnClickListener.class}, void.class);
        } else {
            thumbContainer.setOnClickListener(thumbClickLis);
        }
    }
}
