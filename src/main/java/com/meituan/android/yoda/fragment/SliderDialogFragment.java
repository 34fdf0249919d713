/*
 * Runs a slide-to-verify dialog. The user drags a block along a track, and the inner touch
 * listener records each drag as timed screen points. Once a drag covers the slip distance, the
 * last few tracks, the slider geometry and the timing are built into a payload, encrypted with the
 * request code and passed to SliderVerifier. The verification callbacks then give the block a
 * success or failure look. A failure resets the slider after 300 ms, dismisses the dialog with a
 * toast when ErrorChecker says to exit, or launches a follow-up step when the error carries its
 * own request code. The fragment and its listener share the isVerifying, isTouchDown, geometry and
 * timing fields, so initSlider must run before any touch arrives.
 */
package com.meituan.android.yoda.fragment;

import android.animation.ValueAnimator;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.InputDevice;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.android.yoda.action.ActionLauncher;
import com.meituan.android.yoda.bean.YodaResult;
import com.meituan.android.yoda.callbacks.SliderVerifier;
import com.meituan.android.yoda.config.ErrorChecker;
import com.meituan.android.yoda.config.launch.LaunchConfig;
import com.meituan.android.yoda.config.ui.UiConfig;
import com.meituan.android.yoda.data.DataManager;
import com.meituan.android.yoda.data.RequestData;
import com.meituan.android.yoda.model.EventReporter;
import com.meituan.android.yoda.util.DrawableUtils;
import com.meituan.android.yoda.util.ResUtil;
import com.meituan.android.yoda.xxtea.XxteaUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

/**
 * Dialog fragment for the slider; handler, action, requestCode, originalRequestCode, extras,
 * verifyListener and verifyCallback are not declared here and are inherited.
 */
public final class SliderDialogFragment extends BaseDialogFragment {

    /**
     * Every PatchProxy.isSupport guard below checks this field; when a guard reports true, the
     * call goes to PatchProxy.accessDispatch and the method body below it is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private ImageView sliderBlock;
    private TextView windowText;
    private TextView greenBlock;
    private ImageView loadingView;
    private SliderTouchListener touchListener;
    /**
     * Raw-pixel distance the finger must travel from its down point before a slide counts as
     * complete; initSlider reads it from a dimension resource.
     */
    private float slipLength;
    /**
     * Length and height are not used for layout here; they are only reported to the verifier as
     * the slider size.
     */
    private float sliderLength;
    private float sliderHeight;
    /**
     * Screen position of the block, captured once, on the very first touch down of this listener,
     * and sent to the verifier.
     */
    private float sliderScreenX;
    private float sliderScreenY;
    /**
     * Set in initSlider; every track point time is measured from it in milliseconds, and it is
     * also sent to the verifier.
     */
    private long createTime;
    /**
     * Time of the first touch down only, sent to the verifier alongside createTime.
     */
    private long touchDownTime;

    /**
     * True from the moment a slide reaches the end until resetState clears it after a retryable
     * error; while it is set, onTouch swallows every event.
     */
    private boolean isVerifying;
    /**
     * Set on each ACTION_DOWN and cleared by slideToEnd, so any moves still arriving after a
     * completed slide are ignored.
     */
    private boolean isTouchDown;

    /**
     * True only when the configured slider text splits into exactly two parts; it gates every
     * status text written into greenBlock.
     */
    private boolean hasSecondText;

    public SliderDialogFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "84dd251eecf2402d369932a858632d33", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "84dd251eecf2402d369932a858632d33");
            return;
        }
        isVerifying = false;
        isTouchDown = false;
        this.hasSecondText = false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "fde2b8dacfcc100bf1bc1b564f680bb3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "fde2b8dacfcc100bf1bc1b564f680bb3");
            return;
        }
        super.onCreate(savedInstanceState);
        // DialogFragment applies a style only if it is set before the dialog is created, which
        // happens after onCreate, so this call belongs here.
        this.setStyle(STYLE_NORMAL, R.style.YodaAlertDialogStyle);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (PatchProxy.isSupport(new Object[]{outState}, this, changeQuickRedirect, false, "6f559f56299fa2f7bb3790a2554bf057", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{outState}, this, changeQuickRedirect, false, "6f559f56299fa2f7bb3790a2554bf057");
            return;
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "75cf439030a0300fd94c8d39d6e019fa", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "75cf439030a0300fd94c8d39d6e019fa");
        }
        super.onCreateView(inflater, container, savedInstanceState);
        // attachToRoot is false because the fragment machinery attaches the returned view itself.
        return inflater.inflate(R.layout.yoda_fragment_slider, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "224c258f000b277829a8dfcad565afc6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "224c258f000b277829a8dfcad565afc6");
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        // Views are bound and the touch listener attached as soon as the view exists, before any
        // touch can reach the block.
        initViews(view);
    }

    @Override
    public void clearAnimations() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8eee0ee1b3b33b3dabb3c18fad467f8c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8eee0ee1b3b33b3dabb3c18fad467f8c");
            return;
        }
        if (sliderBlock != null) {
            sliderBlock.clearAnimation();
        }
        if (this.greenBlock != null) {
            this.greenBlock.clearAnimation();
            sliderBlock = null;
        }
        if (loadingView != null) {
            loadingView.clearAnimation();
        }
        if (touchListener != null) {
            if (touchListener.rotateAnimator != null) {
                touchListener.rotateAnimator.cancel();
                touchListener.rotateAnimator.removeAllUpdateListeners();
                touchListener.rotateAnimator = null;
            }
            touchListener = null;
        }
        // A null token removes every pending callback and message on this handler.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public String getCid() {
        return "c_o5uz5nfk";
    }

    @Override
    public int getPageType() {
        return 71;
    }

    /**
     * Does nothing when the activity is invalid or the payload is empty. Otherwise it passes the
     * payload, the action and verifyListener to a new SliderVerifier and starts it under
     * requestCode.
     */
    public void submitResult(String validate) {
        if (PatchProxy.isSupport(new Object[]{validate}, this, changeQuickRedirect, false, "46bb28ddb21b87f5f9cbf0ed6666527c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{validate}, this, changeQuickRedirect, false, "46bb28ddb21b87f5f9cbf0ed6666527c");
            return;
        }
        if (isActivityInvalid()) {
            return;
        }
        if (!TextUtils.isEmpty(validate)) {
            SliderVerifier verifier = new SliderVerifier(getActivity(), this.verifyListener, validate, this.action);
            verifier.verify(this.requestCode);
        }
    }

    @Override
    public void onVerifyStart(String action) {
    }

    @Override
    public void onVerifyProgress(String action, int progress, @Nullable Bundle data) {
    }

    @Override
    public void onVerifySuccess(String action, String token) {
        if (PatchProxy.isSupport(new Object[]{action, token}, this, changeQuickRedirect, false, "2b73b00f680dac44e0f18eb5d960c459", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{action, token}, this, changeQuickRedirect, false, "2b73b00f680dac44e0f18eb5d960c459");
            return;
        }
        showSuccess();
    }

    @Override
    public void onVerifyError(final String action, com.meituan.android.yoda.retrofit.Error error) {
        if (PatchProxy.isSupport(new Object[]{action, error}, this, changeQuickRedirect, false, "5c764199955345d355eb47cd62243e67", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{action, error}, this, changeQuickRedirect, false, "5c764199955345d355eb47cd62243e67");
            return;
        }
        // Hides the loading view first, whichever of the three failure branches below runs.
        loadingView.setVisibility(View.GONE);

        // An error that carries a requestCode skips the failure look; after 300 ms,
        // finishWithResult stores a result under that code and launches the next step.
        if (error.requestCode != null) {
            handler.postDelayed(() -> finishWithResult(this, error), 300L);
            return;
        }

        // Uses the configured failure icon if there is one, otherwise the built-in failure
        // resource.
        Drawable drawable = UiConfig.getInstance().getSliderFailedIcon();
        if (drawable != null) {
            setImageDrawable(sliderBlock, drawable);
        } else {
            if (sliderBlock != null) {
                sliderBlock.setImageResource(R.drawable.yoda_slider_failed);
            }
        }

        // Status text goes into greenBlock only in the two-part text layout.
        if (hasSecondText) {
            this.greenBlock.setText(R.string.yoda_slider_failed);
        }

        // Without a configured failure background, greenBlock keeps its current background.
        drawable = UiConfig.getInstance().getSliderFailedBackground();
        if (drawable != null) {
            this.greenBlock.setBackground(drawable);
        }

        // For exit codes, the dismiss listener is registered now, before the dismissal posted for
        // 200 ms later runs. That dismissal therefore reports the error to verifyCallback.
        if (ErrorChecker.shouldExit(error.code)) {
            handler.postDelayed(() -> dismissWithToast(this, error), 200L);

            DialogInterface.OnDismissListener onDismissListener = dialog -> notifyErrorAndDismiss(this, action, error, dialog);

            if (getDialog() != null) {
                getDialog().setOnDismissListener(onDismissListener);
            }
        } else {
            // Retryable errors show a message in windowText: a fixed network string for network
            // errors, otherwise the server message. The slider resets after 300 ms, so the failure
            // look stays visible briefly.
            if (ErrorChecker.isNetworkError(error)) {
                ResUtil.showText(windowText, R.string.yoda_error_net);
            } else {
                ResUtil.showText(windowText, error.message);
            }
            handler.postDelayed(() -> resetState(this), 300L);
        }
    }

    /**
     * 当成功请求到下一页面，回调给调用方
     */
    private static void finishWithResult(SliderDialogFragment sliderFragment, com.meituan.android.yoda.retrofit.Error error) {
        // Hands control to the next verification step. The fragment's stored data is replaced with
        // a status-1 result carrying the action under the error's request code, and ActionLauncher
        // is started. The fragment is dismissed whether or not the activity is still valid.
        if (PatchProxy.isSupport(new Object[]{sliderFragment, error}, null, changeQuickRedirect, true, "412f6dc69255900e6a35a4f3a87ae1eb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{sliderFragment, error}, null, changeQuickRedirect, true, "412f6dc69255900e6a35a4f3a87ae1eb");
            return;
        }
        if (!sliderFragment.isActivityInvalid()) {
            // The entry under this fragment's own code is removed before the new entry is stored
            // under error.requestCode.
            DataManager.remove(sliderFragment.requestCode);

            YodaResult yodaResult = new YodaResult();
            yodaResult.status = 1;
            yodaResult.data = new HashMap<>();
            yodaResult.data.put("action", sliderFragment.action);

            RequestData requestData = new RequestData();
            requestData.result = yodaResult;

            DataManager.put(error.requestCode, requestData);
            // A non-empty originalRequestCode is passed as the first code in place of requestCode.
            // The second code is always error.requestCode.
            if (TextUtils.isEmpty(sliderFragment.originalRequestCode)) {
                ActionLauncher.of(1).launch(LaunchConfig.getInstance().getLaunchParams(), sliderFragment.requestCode, error.requestCode, sliderFragment.getActivity(),
                        -1, sliderFragment.verifyCallback, sliderFragment.extras);
            } else {
                ActionLauncher.of(1).launch(LaunchConfig.getInstance().getLaunchParams(), sliderFragment.originalRequestCode, error.requestCode, sliderFragment.getActivity(),
                        -1, sliderFragment.verifyCallback, sliderFragment.extras);
            }
        }
        // Dismissal runs outside the validity check, so the fragment closes even when nothing is
        // launched.
        sliderFragment.dismissFragment();
    }

    private static void dismissWithToast(SliderDialogFragment sliderFragment, com.meituan.android.yoda.retrofit.Error error) {
        // Dismisses first, then shows the server message as a toast on the fragment's activity.
        if (PatchProxy.isSupport(new Object[]{sliderFragment, error}, null, changeQuickRedirect, true, "6fe2a74573e16111ff2585d909817b82", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{sliderFragment, error}, null, changeQuickRedirect, true, "6fe2a74573e16111ff2585d909817b82");
            return;
        }
        sliderFragment.dismissFragment();
        ResUtil.showToast(sliderFragment.getActivity(), error.message);
    }

    private static void notifyErrorAndDismiss(SliderDialogFragment sliderFragment, String action, com.meituan.android.yoda.retrofit.Error error,
                                              DialogInterface dialogInterface) {
        // Runs as the dialog's dismiss listener. It reports the error to verifyCallback, if set,
        // then unregisters itself so the report happens once per registration.
        if (PatchProxy.isSupport(new Object[]{sliderFragment, action, error, dialogInterface}, null, changeQuickRedirect, true, "7f1a1684b38793ea4e506262b3fe2190", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{sliderFragment, action, error, dialogInterface}, null, changeQuickRedirect, true, "7f1a1684b38793ea4e506262b3fe2190");
            return;
        }
        if (sliderFragment.verifyCallback != null) {
            sliderFragment.verifyCallback.onError(action, error);
        }
        if (sliderFragment.getDialog() != null) {
            sliderFragment.getDialog().setOnDismissListener(null);
        }
    }

    private static void resetState(SliderDialogFragment dialogFragment) {
        // The slider is restored before isVerifying is cleared, so touches stay blocked until the
        // block is back at its start.
        if (PatchProxy.isSupport(new Object[]{dialogFragment}, null, changeQuickRedirect, true, "bd180bb10cf4bc6823a70899bf65586e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{dialogFragment}, null, changeQuickRedirect, true, "bd180bb10cf4bc6823a70899bf65586e");
            return;
        }
        dialogFragment.resetSlider();
        dialogFragment.isVerifying = false;
    }

    private void initViews(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "630a5ec5a4e7ce6e00445ef3a9114c48", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "630a5ec5a4e7ce6e00445ef3a9114c48");
            return;
        }
        sliderBlock = view.findViewById(R.id.yoda_slider_block);
        // The icon is set right after sliderBlock is bound; initBlockDrawable writes to that
        // field.
        initBlockDrawable();

        windowText = view.findViewById(R.id.yoda_slider_window_text);
        if (UiConfig.getInstance().getSliderText() != null) {
            // The configured text is split on "-". "A-B" shows A in windowText and B in the second
            // text view, and hides the arrow and lock. "A" and "A-" both yield one part, since
            // trailing empty parts are dropped, so only A shows. "A-B-C" yields three parts and
            // shows only A.
            String[] texts = UiConfig.getInstance().getSliderText().split("-");
            windowText.setText(texts[0]);
            if (texts.length == 2) {
                TextView text1 = view.findViewById(R.id.yoda_slider_window_text1);
                text1.setVisibility(View.VISIBLE);
                text1.setText(texts[1]);
                view.findViewById(R.id.yoda_slider_window_arrow).setVisibility(View.GONE);
                view.findViewById(R.id.yoda_slider_window_lock).setVisibility(View.GONE);
                this.hasSecondText = true;
            }
        }

        // greenBlock is the strip that widens behind the block as it moves; a configured
        // background replaces its default.
        this.greenBlock = view.findViewById(R.id.yoda_slider_window_green_block);
        Drawable drawable = UiConfig.getInstance().getSliderBackground();
        if (drawable != null) {
            this.greenBlock.setBackground(drawable);
        }

        loadingView = view.findViewById(R.id.yoda_slider_loading);
        // The close button delegates to the inherited close().
        view.findViewById(R.id.yoda_slider_window_close).setOnClickListener(v -> close());

        // Runs last because it attaches the listener to sliderBlock and needs the views bound
        // above.
        initSlider();
    }

    private void initSlider() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "eb039b33e64fd467e43742de26d9a441", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "eb039b33e64fd467e43742de26d9a441");
            return;
        }
        // Baseline for every track point time and for the timing sent to the verifier.
        createTime = System.currentTimeMillis();
        slipLength = ResUtil.getDimension(R.dimen.yoda_slip_length);
        sliderHeight = ResUtil.getDimension(R.dimen.yoda_slider_height);
        sliderLength = ResUtil.getDimension(R.dimen.yoda_slider_length);
        // A fresh listener starts with empty track history, zero counts and firstTouch set.
        touchListener = new SliderTouchListener();
        sliderBlock.setOnTouchListener(touchListener);
    }

    private void resetSlider() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "076b8b29b6084a7a8e769f18d15ddf2c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "076b8b29b6084a7a8e769f18d15ddf2c");
            return;
        }
        if (sliderBlock != null &&
                this.greenBlock != null) {

            // Returns the block to x 0 and re-attaches the listener that slideToEnd removed.
            this.sliderBlock.setX(0);
            this.sliderBlock.setOnTouchListener(touchListener);

            ViewGroup.LayoutParams params = this.greenBlock.getLayoutParams();
            // Sets the strip back to a fixed 40 dp width.
            params.width = (int) ResUtil.dp2px(40.0F);
            this.greenBlock.setLayoutParams(params);
            this.sliderBlock.setBackgroundResource(R.drawable.yoda_slider_bg_white);
            // Restores the normal icon in place of the failure icon set by onVerifyError.
            initBlockDrawable();
            this.greenBlock.setText("");
        }
    }

    private void initBlockDrawable() {
        // Chooses the normal block icon. A configured icon wins. Otherwise the built-in key icon
        // is used, and when tinting is on it is wrapped and tinted with the slider background's
        // color if that background is a ColorDrawable, or else with the theme color if one is set.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ba131844eba99d29543d5db8f38e3e9d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ba131844eba99d29543d5db8f38e3e9d");
            return;
        }
        Drawable unlock = UiConfig.getInstance().getSliderIcon();
        if (unlock != null) {
            setImageDrawable(sliderBlock, unlock);
        } else {
            Drawable drawable = ResUtil.getDrawable(R.drawable.yoda_slider_key);
            Drawable color = null;
            if (UiConfig.getInstance().isTintEnabled()) {
                color = UiConfig.getInstance().getSliderBackground();
                if (color instanceof ColorDrawable) {
                    color = DrawableUtils.tint(DrawableUtils.wrap(drawable), ((ColorDrawable) color).getColor());
                } else if (UiConfig.getInstance().hasThemeColor()) {
                    color = DrawableUtils.tint(DrawableUtils.wrap(drawable), UiConfig.getInstance().getThemeColor());
                }
            }

            // color holds whatever was chosen above. Null, as when tinting is off, leaves the
            // plain key icon.
            if (color != null) {
                drawable = color;
            }

            setImageDrawable(sliderBlock, drawable);
        }
    }

    private void showSuccess() {
        // Hides the loading view, writes the pass text in the two-part layout, and picks the
        // success icon. The icon is chosen by the same configured-icon-then-tinted-resource rule
        // as initBlockDrawable.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5159191dcfb6f9da8cad0cbec3f534eb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5159191dcfb6f9da8cad0cbec3f534eb");
            return;
        }
        loadingView.setVisibility(View.GONE);
        if (this.hasSecondText) {
            this.greenBlock.setText(ResUtil.getString(R.string.yoda_verify_pass));
        }

        Drawable drawable = UiConfig.getInstance().getSliderSuccessIcon();
        if (drawable != null) {
            setImageDrawable(sliderBlock, drawable);
        } else {
            drawable = ResUtil.getDrawable(R.drawable.yoda_slider_success);
            Drawable color = null;
            if (UiConfig.getInstance().isTintEnabled()) {
                color = UiConfig.getInstance().getSliderBackground();
                if (color instanceof ColorDrawable) {
                    color = DrawableUtils.tint(DrawableUtils.wrap(drawable), ((ColorDrawable) color).getColor());
                } else if (UiConfig.getInstance().hasThemeColor()) {
                    color = DrawableUtils.tint(DrawableUtils.wrap(drawable), UiConfig.getInstance().getThemeColor());
                }
            }

            if (color != null) {
                drawable = color;
            }

            setImageDrawable(sliderBlock, drawable);
        }
    }

    private void setImageDrawable(ImageView view, Drawable drawable) {
        if (PatchProxy.isSupport(new Object[]{view, drawable}, this, changeQuickRedirect, false, "62a1aa6f1c54af94ee91daff6d0bde85", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, drawable}, this, changeQuickRedirect, false, "62a1aa6f1c54af94ee91daff6d0bde85");
            return;
        }
        // The null check covers calls after clearAnimations; a null drawable clears the image,
        // which slideToEnd relies on.
        if (view != null) {
            view.setImageDrawable(drawable);
        }
    }

    // A single touch sample of the slide track.
    public static class TrackPoint {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * x and y are raw screen coordinates taken from getRawX and getRawY.
         */
        public float x;
        public float y;
        /**
         * Milliseconds since createTime.
         */
        public long time;

        private TrackPoint() {
        }

        /**
         * Packs the point as four floats, with slot 0 always 0: x 120.5, y 860 and time 1530 give
         * {0, 120.5, 860, 1530}.
         */
        public float[] toArray() {
            float[] points = new float[4];
            points[0] = 0;
            points[1] = x;
            points[2] = y;
            points[3] = time;
            return points;
        }
    }

    /**
     * Turns touches on the block into drags and track records. ACTION_DOWN starts a new track.
     * ACTION_MOVE records points and moves the block, or completes the slide once it passes
     * slipLength. ACTION_UP, or holding for more than 3 s, commits the track and snaps the block
     * back. Every event is consumed.
     */
    public class SliderTouchListener implements View.OnTouchListener {

        public ChangeQuickRedirect changeQuickRedirect;
        /**
         * Points of the current gesture; each ACTION_DOWN starts a new list.
         */
        private List<float[]> trackPoints;
        /**
         * FIFO holding the last three committed gestures; older ones are dropped.
         */
        private Queue<List<float[]>> recentTracks;
        private long downTime;
        private float downRawX;
        /**
         * Offsets that let moveSlider map a raw finger x straight to a block x and a strip width.
         */
        private float offsetX;
        private int startWidth;
        /**
         * True until the first ACTION_DOWN, which captures screen position and touchDownTime once.
         */
        private boolean firstTouch;
        /**
         * Set once per gesture when a move comes more than 3000 ms after the down; later moves of
         * that gesture are then ignored.
         */
        private boolean longPressed;
        private int longPressCount;
        /**
         * Counts every committed gesture, including those already dropped from recentTracks.
         */
        private int trackCount;
        private boolean moved;
        /**
         * Public so clearAnimations can cancel it and null it out.
         */
        public ValueAnimator rotateAnimator;

        private SliderTouchListener() {
            if (PatchProxy.isSupport(new Object[]{SliderDialogFragment.this}, this, changeQuickRedirect, false, "8a51299b4adfa9e4ccaecebee99435c7", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{SliderDialogFragment.this}, this, changeQuickRedirect, false, "8a51299b4adfa9e4ccaecebee99435c7");
                return;
            }
            recentTracks = new LinkedList<>();
            firstTouch = true;
            trackCount = 0;
            longPressCount = 0;
            longPressed = false;
            moved = false;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (PatchProxy.isSupport(new Object[]{v, event}, this, changeQuickRedirect, false, "2dc90aebcdf75cb118d5fb749e2b55d1", 4611686018427387904L)) {
                return (boolean) PatchProxy.accessDispatch(new Object[]{v, event}, this, changeQuickRedirect, false, "2dc90aebcdf75cb118d5fb749e2b55d1");
            }
            // ignore events whose source or tool type is unknown
            if (event.getSource() == InputDevice.SOURCE_UNKNOWN || event.getPointerCount() > 0 && event.getToolType(0) == MotionEvent.TOOL_TYPE_UNKNOWN) {
                return true;
            }
            if (isVerifying) {
                return true;
            }

            // Each down resets the per-gesture flags and records where the finger and block
            // started.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                if (firstTouch) {
                    touchDownTime = System.currentTimeMillis();
                    int[] location = new int[2];
                    sliderBlock.getLocationOnScreen(location);
                    sliderScreenY = location[1];
                    sliderScreenX = location[0];
                    firstTouch = false;
                }

                isTouchDown = true;
                moved = false;
                longPressed = false;
                downTime = System.currentTimeMillis();
                trackPoints = new ArrayList<>();
                downRawX = event.getRawX();
                // Block at x 0, finger down at raw x 150: offsetX is -150, so a finger at 210 puts
                // the block at 60.
                offsetX = sliderBlock.getX() - downRawX;
                // Strip 120 px wide, down at 150: startWidth is -30, so at 210 the width is 180,
                // growing in step with the finger.
                startWidth = greenBlock.getLayoutParams().width - (int) downRawX;
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                moved = true;
                // The first move more than 3 s after the down counts as a long press. It is
                // counted once, its track is committed and the block snaps back.
                if (System.currentTimeMillis() - downTime > 3000 && !isVerifying && !longPressed) {
                    longPressCount++;
                    longPressed = true;
                    commitTrack();
                    return true;
                }

                if (longPressed) {
                    return true;
                }

                // isTouchDown is false after slideToEnd, so moves still arriving from that gesture
                // do nothing.
                if (!isTouchDown) {
                    return true;
                }

                //record track, and slide block
                float currentX = event.getRawX();
                TrackPoint trackPoint = new TrackPoint();
                trackPoint.x = currentX;
                trackPoint.y = event.getRawY();
                trackPoint.time = System.currentTimeMillis() - createTime;

                trackPoints.add(trackPoint.toArray());
                // With slipLength 600 and the down at 150, a move to 750 or beyond completes the
                // slide; shorter moves only drag the block.
                if (currentX - downRawX >= slipLength) {
                    slideToEnd();
                } else {
                    moveSlider(currentX);
                }
            } else if (event.getAction() == MotionEvent.ACTION_UP) {

                //用户控件移动后，打上b_4qonqfpf
                if (moved) {
                    EventReporter.create(getEventParams("b_4qonqfpf")).report();
                }

                // A long press has already committed this gesture, and a completed slide has
                // recorded it, so only a plain release commits here.
                if (!isVerifying && !longPressed) {
                    commitTrack();
                }
            }
            return true;
        }

        private void moveSlider(float currentX) {
            // Both views are null-checked because commitTrack and slideToEnd may call this after
            // teardown has nulled sliderBlock.
            if (PatchProxy.isSupport(new Object[]{currentX}, this, changeQuickRedirect, false, "8cb2f1d366d4d81b729b9e698cfaf7cd", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{currentX}, this, changeQuickRedirect, false, "8cb2f1d366d4d81b729b9e698cfaf7cd");
                return;
            }
            if (sliderBlock != null && greenBlock != null) {
                sliderBlock.setX(offsetX + currentX);
                ViewGroup.LayoutParams params = greenBlock.getLayoutParams();
                params.width = startWidth + (int) currentX;
                greenBlock.setLayoutParams(params);
            }
        }

        /**
         * Queues the current gesture, keeping at most three: a fourth commit drops the oldest, so
         * trackCount is 4 while the queue holds 3. It then calls moveSlider(downRawX), which
         * restores the block's original x and the strip's original width.
         */
        private void commitTrack() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d028cb17f9f9f86ff83247459bf65da8", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d028cb17f9f9f86ff83247459bf65da8");
                return;
            }
            recentTracks.add(trackPoints);
            trackCount++;
            if (recentTracks.size() > 3) {
                recentTracks.poll();
            }
            moveSlider(downRawX);
        }

        private void slideToEnd() {
            // Ends the drag. It detaches the listener and sets the flags so no further touches
            // count, and pins the block exactly slipLength past its start. It records the gesture
            // under the same three-track limit, replaces the icon with the loading view, and posts
            // startLoading to run on a later looper pass.
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2771094982df4e0a595a2402cdbef99b", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2771094982df4e0a595a2402cdbef99b");
                return;
            }
            sliderBlock.setOnTouchListener(null);
            isTouchDown = false;
            isVerifying = true;

            moveSlider(slipLength + downRawX);
            recentTracks.add(trackPoints);
            trackCount++;
            if (recentTracks.size() > 3) {
                recentTracks.poll();
            }
            setImageDrawable(sliderBlock, null);
            loadingView.setVisibility(View.VISIBLE);

            handler.post(() -> startLoading(this));
        }

        private void startLoading(SliderTouchListener sliderTouchListener) {
            if (PatchProxy.isSupport(new Object[]{sliderTouchListener}, null, changeQuickRedirect, true, "cdde69119ac6420070b881a1afed3a9a", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{sliderTouchListener}, null, changeQuickRedirect, true, "cdde69119ac6420070b881a1afed3a9a");
                return;
            }
            // One full turn every 600 ms, repeating until clearAnimations or the next slide cancels it.
            if (sliderTouchListener.rotateAnimator != null) {
                sliderTouchListener.rotateAnimator.cancel();
                sliderTouchListener.rotateAnimator.removeAllUpdateListeners();
            }
            sliderTouchListener.rotateAnimator = ValueAnimator.ofInt(0, 360).setDuration(600);
            sliderTouchListener.rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
            sliderTouchListener.rotateAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, "630c0b1a8c525712706e2d73277ee381", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, "630c0b1a8c525712706e2d73277ee381");
                        return;
                    }
                    if (loadingView != null) {
                        loadingView.setRotation((Integer) animation.getAnimatedValue());
                    }
                }
            });
            sliderTouchListener.rotateAnimator.start();

            // Reports the slide-complete event before the payload is built and sent.
            EventReporter.create(sliderTouchListener.outer().getEventParams("b_d3agi34e")).report();

            // The payload combines slider size and screen location, creation and first-down times,
            // commit and long-press counts, and up to three recent tracks.
            SliderVerifier.Builder params = new SliderVerifier.Builder()
                    .setSliderSize(sliderLength, sliderHeight)
                    .setSliderLocation(sliderScreenX, sliderScreenY)
                    .setTimes(createTime, touchDownTime)
                    .setTrackCount(sliderTouchListener.trackCount)
                    .setLongPressCount(sliderTouchListener.longPressCount)
                    .setTracks(sliderTouchListener.recentTracks);

            // The payload is encrypted with requestCode as the key argument before submitResult
            // hands it to SliderVerifier.
            String result = XxteaUtil.encrypt(params.build(), sliderTouchListener.outer().requestCode);
            sliderTouchListener.outer().submitResult(result);
        }

        private SliderDialogFragment outer() {
            // Returns the enclosing fragment, so the method above can reach its fields through an
            // explicit reference.
            return SliderDialogFragment.this;
        }
    }
}
