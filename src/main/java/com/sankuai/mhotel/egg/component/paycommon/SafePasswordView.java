/*
 * Shows a six-slot password row, fills slots with a dot as digits are appended, and can shake the
 * row in a seven-step animation. append, deleteLast and clear edit the shared digit list.
 * onPasswordChanged then redraws every slot and reports the joined string and whether all six are
 * filled. The shake needs a layout pass first, because onLayout attaches a DotUpdateListener to
 * each animator, which calls back into updateDotTranslation to move all dots together. While the
 * shake runs, inputBlocked is true, and the finish listener is called when it ends.
 */
package com.sankuai.mhotel.egg.component.paycommon;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.egg.utils.CommonUtils2;

import java.util.LinkedList;

public class SafePasswordView extends FrameLayout {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Travel of each segment in units of 1/56 of a dot width. The values sum to zero, so the row
     * ends where it started.
     */
    private static final float[] shakeAmplitudes = {-14, 28, -19, 10, -8, 6, -3};
    /**
     * Start offset of each segment as a fraction of dot width, equal to where the previous segment
     * ends. Segment 0 ends at -14/56 = -0.25, which is segment 1's base. Segment 6 starts at 3/56,
     * about 0.0536, and ends at 0.
     */
    private static final float[] shakeBaseRatios = {0.0f, -0.25f, 0.25f, -0.08928572f, 0.08928572f, -0.05357143f, 0.05357143f};

    /**
     * Entered digits in order, at most six. Its size decides how many slots show a dot.
     */
    private LinkedList<String> password;
    private TextView[] dots;
    /**
     * Seven animators running from 0 to 1, one per shake segment, reused by every refresh call.
     */
    private ValueAnimator[] dotAnimators;
    private PasswordListener passwordListener;
    private OnAnimationFinishListener animationFinishListener;
    /**
     * 晃动动画进行中时不接受输入
     */
    private boolean inputBlocked;

    public SafePasswordView(Context context) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "4c48ed18e52be3942cbf65ffc5470c0b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "4c48ed18e52be3942cbf65ffc5470c0b");
            return;
        }
        initViews();
    }

    public SafePasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "f96c25c690e2d86b15cad0c821530fea", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "f96c25c690e2d86b15cad0c821530fea");
            return;
        }
        initViews();
    }

    public SafePasswordView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, false, "2677bfa63e649369b4dca860236ed14b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, false, "2677bfa63e649369b4dca860236ed14b");
            return;
        }
        initViews();
    }

    /**
     * Called from each constructor. Ids password0 to password5 become indices 0 to 5, the order in
     * which onPasswordChanged fills slots.
     */
    private void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "75b03a10a4e45f086f2acd6dc27beb40", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "75b03a10a4e45f086f2acd6dc27beb40");
            return;
        }
        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View parent = layoutInflater.inflate(R.layout.mh_common_paycommon_safe_password_view, null, false);
        // The 40dp height given here is replaced in onMeasure, which sets each child to the
        // computed unit.
        addView(parent, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, CommonUtils2.dpToPx(40f)));
        password = new LinkedList<>();
        // Exactly six slots; append caps the digit count at dots.length.
        dots = new TextView[6];
        dots[0] = (TextView) findViewById(R.id.password0);
        dots[1] = (TextView) findViewById(R.id.password1);
        dots[2] = (TextView) findViewById(R.id.password2);
        dots[3] = (TextView) findViewById(R.id.password3);
        dots[4] = (TextView) findViewById(R.id.password4);
        dots[5] = (TextView) findViewById(R.id.password5);
        dotAnimators = new ValueAnimator[7];
        // Durations are 100, 100, 60, 60, 40, 40 and 20 ms, so each segment is no longer than the
        // one before and the whole shake lasts 420 ms.
        for (int index = 0; index < 7; index++) {
            dotAnimators[index] = ValueAnimator.ofFloat(0, 1);
            switch (index) {
                case 0:
                case 1:
                    dotAnimators[index].setDuration(100);
                    break;
                case 2:
                case 3:
                    dotAnimators[index].setDuration(60);
                    break;
                case 4:
                case 5:
                    dotAnimators[index].setDuration(40);
                    break;
                case 6:
                    dotAnimators[index].setDuration(20);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (PatchProxy.isSupport(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, changeQuickRedirect, false, "396eefbe664471987fc6b02051d8c82c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, changeQuickRedirect, false, "396eefbe664471987fc6b02051d8c82c");
            return;
        }
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        // One sixth of the inner width, rounded to nearest. A width of 600 with 12 px padding on
        // each side gives 576 / 6 = 96.
        int unit = (int) (((((float) width - getPaddingLeft() - getPaddingRight()) / 6) + 0.5f));
        // Forces this view's height to one unit, whatever the incoming height spec.
        int newHeightMeasureSpec = View.MeasureSpec.makeMeasureSpec(unit, View.MeasureSpec.EXACTLY);
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            ViewGroup.LayoutParams params = child.getLayoutParams();
            // Child heights are set before super.onMeasure, so the frame measures them at the new
            // height.
            params.height = unit;
        }
        super.onMeasure(widthMeasureSpec, newHeightMeasureSpec);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (PatchProxy.isSupport(new Object[]{new Byte(changed ? (byte) 1 : (byte) 0), new Integer(left), new Integer(top), new Integer(right), new Integer(bottom)}, this, changeQuickRedirect, false, "5109dd55db2b5952502961562926ee2d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(changed ? (byte) 1 : (byte) 0), new Integer(left), new Integer(top), new Integer(right), new Integer(bottom)}, this, changeQuickRedirect, false, "5109dd55db2b5952502961562926ee2d");
            return;
        }
        super.onLayout(changed, left, top, right, bottom);
        // Listeners are replaced on every layout pass, and removing first keeps exactly one
        // DotUpdateListener per animator. Before the first layout no animator has a listener, so a
        // shake would run without moving the dots.
        for (int i = 0; i < 7; ++i) {
            dotAnimators[i].removeAllUpdateListeners();
            dotAnimators[i].addUpdateListener(new DotUpdateListener(this, i));
        }
    }

    public final void updateDotTranslation(int index, ValueAnimator dotAnimator) {
        if (PatchProxy.isSupport(new Object[]{new Integer(index), dotAnimator}, this, changeQuickRedirect, false, "dcbc485ea0be9d086629d81240e9054f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(index), dotAnimator}, this, changeQuickRedirect, false, "dcbc485ea0be9d086629d81240e9054f");
            return;
        }
        // Worked example with dot width 56 at index 1: value 0 gives -14 and value 1 gives 28 - 14
        // = 14, so the row swings from left of rest to right of rest.
        float animatedValue = (float) dotAnimator.getAnimatedValue();
        // The first dot's width scales every offset. A zero width before layout gives no movement.
        float width = dots[0].getWidth();
        float fcos;
        // Index 0 has a zero base ratio, so both branches give the same value there.
        if (index == 0) {
            fcos = (animatedValue * width * shakeAmplitudes[index] / 56);
        } else {
            fcos = (animatedValue * width * shakeAmplitudes[index] / 56 + width * shakeBaseRatios[index]);
        }
        // The same offset goes to all six dots, so the row moves as one.
        for (int j = 0; j < 6; ++j) {
            dots[j].setTranslationX(fcos);
        }
    }

    public PasswordListener getListener() {
        return passwordListener;
    }

    public void setListener(PasswordListener listener) {
        this.passwordListener = listener;
    }

    public void setOnAnimationFinish(OnAnimationFinishListener finishListener) {
        this.animationFinishListener = finishListener;
    }

    public boolean isInputBlocked() {
        return inputBlocked;
    }

    /**
     * Null input or a full row is ignored without a callback. This method does not read
     * inputBlocked.
     */
    public void append(String data) {
        if (data == null || password.size() >= dots.length) {
            return;
        }
        password.add(data);
        onPasswordChanged();
    }

    /**
     * An empty list is left as is, and no callback fires.
     */
    public void deleteLast() {
        if (password.isEmpty()) {
            return;
        }
        password.removeLast();
        onPasswordChanged();
    }

    /**
     * Unlike deleteLast, this notifies the listener even when nothing was entered, passing an
     * empty string and false.
     */
    public void clear() {
        password.clear();
        onPasswordChanged();
    }

    /**
     * 整排圆点按七段晃动一次，晃动时不接受输入，结束后回调动画结束监听
     */
    public void refresh() {
        // Set before starting, so the block holds for the whole shake. The entered digits are not
        // changed.
        inputBlocked = true;
        // A new set each call plays the seven shared animators one after another.
        AnimatorSet shake = new AnimatorSet();
        shake.playSequentially(dotAnimators);
        shake.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // onAnimationEnd also fires when the set is cancelled, so the block is lifted in
                // that case too.
                inputBlocked = false;
                if (animationFinishListener != null) {
                    animationFinishListener.onAnimationFinish();
                }
            }
        });
        shake.start();
    }

    private void onPasswordChanged() {
        for (int i = 0; i < dots.length; i++) {
            // Slots below the digit count show a filled circle and the rest are blanked. With
            // three digits, slots 0 to 2 show it.
            dots[i].setText(i < password.size() ? "\u25CF" : "");
        }
        if (passwordListener != null) {
            // Digits are joined with no separator, so appending "1", "2", "3" reports "123".
            // complete stays false until the sixth digit.
            passwordListener.onPasswordChanged(TextUtils.join("", password), password.size() == dots.length);
        }
    }

    /**
     * 密码变化回调，complete为true表示6位已输满
     */
    public interface PasswordListener {
        void onPasswordChanged(String data, boolean complete);
    }

    /**
     * 晃动动画结束回调
     */
    public interface OnAnimationFinishListener {
        void onAnimationFinish();
    }
}
