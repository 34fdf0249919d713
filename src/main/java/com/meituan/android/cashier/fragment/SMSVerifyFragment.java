/*
 * Base for a panel that slides up over a half-transparent window. It shows a title, text and
 * submit button whose labels subclasses may supply, and it holds a SafeKeyBoardView whose events
 * come back to this fragment. Closing takes one route: the cancel icon and the back key both reach
 * interceptsBack, which starts a slide-down animation. Only when that animation ends is the panel
 * hidden, the window made translucent and onVerifyDismissed called for the subclass. A running
 * animation on the view blocks a new slide in or out from starting.
 */
package com.meituan.android.cashier.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.android.paycommon.lib.fragment.PayBaseFragment;
import com.meituan.android.paycommon.lib.widgets.SafeKeyBoardView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

public abstract class SMSVerifyFragment extends PayBaseFragment implements View.OnClickListener, Animation.AnimationListener, SafeKeyBoardView.KeyboardListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set in onViewCreated and null before the view exists. Clicks on it route to onClick, which
     * triggers cancel.
     */
    protected ImageView cancelIcon;
    /**
     * Found in onViewCreated. Its KeyboardListener is this fragment, so subclasses receive key
     * input through the interface methods.
     */
    protected SafeKeyBoardView keyboard;

    /**
     * Called after the slide-out animation finishes and the panel is hidden, and only while the
     * fragment is still added.
     */
    public abstract void onVerifyDismissed();

    /**
     * A null or empty result keeps the title already in the layout, because onViewCreated replaces
     * only non-empty text.
     */
    public String getTitleText() {
        return null;
    }

    /**
     * Same rule as the title: null or empty leaves the layout's text in place.
     */
    public String getContentText() {
        return null;
    }

    /**
     * Defaults to a resource string, so the layout's button label is replaced unless a subclass
     * returns null or empty.
     */
    public String getSubmitButtonText() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "05817567b63282afe75e73b90bf05098", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "05817567b63282afe75e73b90bf05098");
        }
        return getString(R.string.paycommon__password_modify_verify);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{layoutInflater, viewGroup, bundle}, this, changeQuickRedirect, false, "4d00d32d223178063eeeb398c54a5d83", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(new Object[]{layoutInflater, viewGroup, bundle}, this, changeQuickRedirect, false, "4d00d32d223178063eeeb398c54a5d83");
        }
        // Inflated with a null parent and attachToRoot false, so no layout params from the
        // container are applied. The framework attaches the returned view itself.
        return layoutInflater.inflate(R.layout.cashier__sms_verify_fragment, (ViewGroup) null, false);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{view, bundle}, this, changeQuickRedirect, false, "871362a3c48b9f041544f95a08347111", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, bundle}, this, changeQuickRedirect, false, "871362a3c48b9f041544f95a08347111");
            return;
        }
        super.onViewCreated(view, bundle);
        // Guarded because getActivity() returns null once the fragment is detached.
        if (isAdded()) {
            getActivity().getWindow().setBackgroundDrawableResource(R.color.paycommon__bg_half_transparent);
        }
        this.keyboard = (SafeKeyBoardView) view.findViewById(R.id.safe_keyboard);
        this.cancelIcon = (ImageView) view.findViewById(R.id.cancel);
        // Keyboard input and cancel-icon clicks both come back to this fragment.
        this.keyboard.setListener(this);
        this.cancelIcon.setOnClickListener(this);
        // Each label is applied only when non-empty, so the layout's own text stays otherwise.
        String titleText = getTitleText();
        if (!TextUtils.isEmpty(titleText)) {
            ((TextView) view.findViewById(R.id.title)).setText(titleText);
        }
        String contentText = getContentText();
        if (!TextUtils.isEmpty(contentText)) {
            ((TextView) view.findViewById(R.id.text)).setText(contentText);
        }
        String submitButtonText = getSubmitButtonText();
        if (!TextUtils.isEmpty(submitButtonText)) {
            ((Button) view.findViewById(R.id.submit_button)).setText(submitButtonText);
        }
        // Started after every label is set, so the panel slides in already filled.
        slideIn();
    }

    /**
     * Only the cancel icon is handled, and clicks from other views routed here are ignored.
     */
    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "6d02a19f8d2db9d4fb28d85c585adb99", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "6d02a19f8d2db9d4fb28d85c585adb99");
        } else if (view.getId() == R.id.cancel) {
            cancel();
        }
    }

    /**
     * Takes the same path as the back key. It starts the slide-out instead of removing the
     * fragment directly.
     */
    public void cancel() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8cc86a7312cc331f1d548e0ce61ce8d9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8cc86a7312cc331f1d548e0ce61ce8d9");
        } else {
            interceptsBack();
        }
    }

    /**
     * Always returns true, so the host does not act on the back press itself, and the fragment
     * closes only after the slide-out ends. Without window focus, for instance while another
     * window such as a dialog holds it, nothing happens.
     */
    @Override
    public boolean interceptsBack() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f6a21a046043614cb4080e5328317213", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f6a21a046043614cb4080e5328317213")).booleanValue();
        }
        if (isAdded() && getActivity().hasWindowFocus()) {
            slideOut();
        }
        return true;
    }

    /**
     * Skips when the fragment is detached, when an animation already runs on the view, or when no
     * animation could be built. Otherwise the panel is made visible before the animation starts so
     * the movement can be seen.
     */
    public void slideIn() {
        Animation createSlideAnimation;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "94592831df664a5ceeea8f8c866e26d2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "94592831df664a5ceeea8f8c866e26d2");
        } else if (isAdded() && getView().getAnimation() == null && (createSlideAnimation = createSlideAnimation(true)) != null) {
            setPanelVisible(true);
            getView().startAnimation(createSlideAnimation);
        }
    }

    /**
     * createSlideAnimation returns null when detached, in which case nothing starts. Only this
     * outgoing animation gets the listener, so onAnimationEnd reacts to closing alone.
     */
    public void slideOut() {
        Animation createSlideAnimation;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "40a6f4b8d0c6c8c2fb2f25e6702fd0db", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "40a6f4b8d0c6c8c2fb2f25e6702fd0db");
        } else if (getView().getAnimation() == null && (createSlideAnimation = createSlideAnimation(false)) != null) {
            createSlideAnimation.setAnimationListener(this);
            getView().startAnimation(createSlideAnimation);
        }
    }

    /**
     * For true it moves from y = heightPixels to 0, for example 1920 to 0 on a screen 1920 pixels
     * high. For false the endpoints swap to 0 to 1920. Both take 500 ms, and null comes back when
     * detached or without resources.
     */
    public Animation createSlideAnimation(boolean z) {
        if (PatchProxy.isSupport(new Object[]{new Byte(z ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "634494dddf2505e3f630eca3c13c427e", 4611686018427387904L)) {
            return (Animation) PatchProxy.accessDispatch(new Object[]{new Byte(z ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "634494dddf2505e3f630eca3c13c427e");
        } else if (isAdded() && getActivity().getResources() != null) {
            DisplayMetrics displayMetrics = getActivity().getResources().getDisplayMetrics();
            // Slide in from the bottom of the screen, or slide out down to it
            int i = displayMetrics.heightPixels;
            int i2 = 0;
            // Swapping the two endpoints turns the entry motion into the exit motion.
            if (!z) {
                i2 = i;
                i = 0;
            }
            // The x deltas are zero, so only vertical movement happens. This constructor treats
            // the values as absolute pixel offsets.
            TranslateAnimation translateAnimation = new TranslateAnimation(0.0f, 0.0f, i, i2);
            translateAnimation.setDuration(500);
            return translateAnimation;
        } else {
            return null;
        }
    }

    /**
     * 0 is View.VISIBLE and 4 is View.INVISIBLE, so the hidden panel keeps its layout space. The
     * window background switches with it between the half-transparent and translucent colors.
     */
    public void setPanelVisible(boolean z) {
        if (PatchProxy.isSupport(new Object[]{new Byte(z ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "eea57ce4703d2e8914544ef60a738d3d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(z ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "eea57ce4703d2e8914544ef60a738d3d");
        } else if (z) {
            getView().setVisibility(0);
            getActivity().getWindow().setBackgroundDrawableResource(R.color.paycommon__bg_half_transparent);
        } else {
            getView().setVisibility(4);
            getActivity().getWindow().setBackgroundDrawableResource(R.color.paycommon__translucent);
        }
    }

    @Override // android.view.animation.Animation.AnimationListener
    public void onAnimationStart(Animation animation) {
    }

    /**
     * Only the slide-out carries this listener, so this runs after closing. Hiding the panel first
     * keeps it from showing again at its resting position once the translation ends, and only then
     * is the subclass told.
     */
    @Override // android.view.animation.Animation.AnimationListener
    public void onAnimationEnd(Animation animation) {
        if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, "459525d8d0d74824ed3d3caa29dcd6b6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, "459525d8d0d74824ed3d3caa29dcd6b6");
        } else if (isAdded()) {
            setPanelVisible(false);
            onVerifyDismissed();
        }
    }

    @Override // android.view.animation.Animation.AnimationListener
    public void onAnimationRepeat(Animation animation) {
    }
}
