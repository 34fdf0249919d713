/*
 * Shows a password-entry panel that slides up from the bottom of the screen over a
 * half-transparent window background, and slides back down when the user presses back or taps
 * cancel. Keys from the SafeKeyBoardView are forwarded into the SafePasswordView. The password
 * view reports each change back, and the latest value is kept in the password field so it survives
 * instance-state saves. When the slide-out animation ends, the panel is made invisible and the
 * abstract onDismissed hook runs. Subclasses must supply onDismissed and onForgetPassword, and may
 * override the title, subtitle, tip and subtip text.
 */
package com.meituan.android.paycommon.lib.business;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.android.paycommon.lib.analyse.PayAnalyse;
import com.meituan.android.paycommon.lib.fragment.PayBaseFragment;
import com.meituan.android.paycommon.lib.widgets.SafeKeyBoardView;
import com.meituan.android.paycommon.lib.widgets.SafePasswordView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

/**
 * Registers itself as click, animation, keyboard and password listener, so all user input and
 * animation callbacks come back to this one object.
 */
public abstract class PasswordVerifyFragment extends PayBaseFragment implements View.OnClickListener, Animation.AnimationListener, SafeKeyBoardView.KeyboardListener, SafePasswordView.PasswordListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private ImageView cancelView;
    private SafeKeyBoardView keyboardView;
    private SafePasswordView passwordView;
    /**
     * Holds the last value passed to onPasswordChanged and stays null until the first report.
     * onSaveInstanceState reads it to store the entry.
     */
    private String password;
    private TextView forgetPasswordView;

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        Object[] objArr = {bundle};
        ChangeQuickRedirect changeQuickRedirect = PasswordVerifyFragment.changeQuickRedirect;
        // When PatchProxy reports a replacement for this method, the call is sent there and the
        // body below is skipped; every guarded method in this class follows the same pattern.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "beb2988825cd822ad7572687014321c8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "beb2988825cd822ad7572687014321c8");
            return;
        }
        super.onSaveInstanceState(bundle);
        // Only a non-empty entry is saved. The "finalPassword" key must match the one
        // onViewCreated reads when restoring.
        if (!TextUtils.isEmpty(this.password)) {
            bundle.putString("finalPassword", this.password);
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Object[] objArr = {layoutInflater, viewGroup, bundle};
        ChangeQuickRedirect changeQuickRedirect = PasswordVerifyFragment.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "2e62449ba82414c68810c10cd88ad8ba", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "2e62449ba82414c68810c10cd88ad8ba");
        }
        return layoutInflater.inflate(R.layout.paycommon__password_verify_fragment, null, false);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        Object[] objArr = {view, bundle};
        ChangeQuickRedirect changeQuickRedirect = PasswordVerifyFragment.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "c8da423e7cc9ae7f1d4a46b488d93f8e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "c8da423e7cc9ae7f1d4a46b488d93f8e");
            return;
        }
        super.onViewCreated(view, bundle);
        // Checks isAdded because getActivity() is only reliable while the fragment is attached.
        if (isAdded()) {
            getActivity().getWindow().setBackgroundDrawableResource(R.color.paycommon__bg_half_transparent);
        }
        this.keyboardView = (SafeKeyBoardView) view.findViewById(R.id.safe_keyboard);
        this.passwordView = (SafePasswordView) view.findViewById(R.id.safe_password);
        this.forgetPasswordView = (TextView) view.findViewById(R.id.forget_psw);
        this.cancelView = (ImageView) view.findViewById(R.id.cancel);
        this.keyboardView.setListener(this);
        this.passwordView.setListener(this);
        this.forgetPasswordView.setOnClickListener(this);
        this.cancelView.setOnClickListener(this);
        // Starts from an empty password view, so restored characters are not appended after
        // leftover input.
        this.passwordView.clear();
        if (bundle != null) {
            // Re-enter the saved password one character at a time
            String string = bundle.getString("finalPassword");
            if (!TextUtils.isEmpty(string)) {
                for (int i = 0; i < string.length(); i++) {
                    this.passwordView.append(String.valueOf(string.charAt(i)));
                }
            }
        }
        // getTitle falls back to a string resource. If it returns empty, the layout's own title
        // text stays in place.
        String title = getTitle();
        if (!TextUtils.isEmpty(title)) {
            ((TextView) view.findViewById(R.id.title)).setText(title);
        }
        String subTitle = getSubTitle();
        // The subtitle, tip and subtip views are only filled and made visible when their getter
        // returns non-empty text; otherwise the layout's default visibility is left alone.
        if (!TextUtils.isEmpty(subTitle)) {
            TextView textView = (TextView) view.findViewById(R.id.sub_title);
            textView.setText(subTitle);
            textView.setVisibility(0);
        }
        String tip = getTip();
        if (!TextUtils.isEmpty(tip)) {
            TextView textView2 = (TextView) view.findViewById(R.id.tip);
            textView2.setText(tip);
            textView2.setVisibility(0);
        }
        String subTip = getSubTip();
        if (!TextUtils.isEmpty(subTip)) {
            TextView textView3 = (TextView) view.findViewById(R.id.subtip);
            textView3.setText(subTip);
            textView3.setVisibility(0);
        }
        // The slide-in starts only after every view is bound and filled, so the panel animates in
        // with its final content.
        slideIn();
    }

    public void clearPassword() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = PasswordVerifyFragment.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "3cb77aca3bff328ebe537a2b448d5481", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "3cb77aca3bff328ebe537a2b448d5481");
            return;
        }
        this.passwordView.clear();
    }

    @Override
    public void onClick(View view) {
        Object[] objArr = {view};
        ChangeQuickRedirect changeQuickRedirect = PasswordVerifyFragment.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "dbd2d3ec4fb98134f9d9ff8c59c0141b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "dbd2d3ec4fb98134f9d9ff8c59c0141b");
        } else if (view.getId() == R.id.forget_psw) {
            onForgetPassword();
        } else if (view.getId() == R.id.cancel) {
            onCancel();
        }
    }

    @Override
    public boolean interceptsBack() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = PasswordVerifyFragment.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "4dbb5a26dc103151fdb928369e3bf190", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "4dbb5a26dc103151fdb928369e3bf190")).booleanValue();
        }
        // Back is always reported as handled, so the panel can only leave through the slide-out
        // animation. If the activity window lacks focus, the press is consumed without effect.
        if (isAdded() && getActivity().hasWindowFocus()) {
            slideOut();
        }
        return true;
    }

    public void slideIn() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = PasswordVerifyFragment.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "5de3715a32309e0a58271c7b93bdf0f0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "5de3715a32309e0a58271c7b93bdf0f0");
        } else if (isAdded() && getView().getAnimation() == null) {
            Animation createSlideAnimation = createSlideAnimation(true);
            if (createSlideAnimation != null) {
                // The view is made visible, with the half-transparent background, before the
                // animation starts so the slide can be seen.
                setViewVisible(true);
                getView().startAnimation(createSlideAnimation);
            }
        }
    }

    public void slideOut() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = PasswordVerifyFragment.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "66ba8c474f1e57d1779c8e16a729af05", 4611686018427387904L)) {
            // The same running-animation check means repeated back or cancel presses during the
            // 500 ms slide do not restart it.
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "66ba8c474f1e57d1779c8e16a729af05");
        } else if (getView().getAnimation() != null) {
        } else {
            Animation createSlideAnimation = createSlideAnimation(false);
            if (createSlideAnimation != null) {
                // Only the slide-out animation gets this listener, so onAnimationEnd runs only on
                // the hide path.
                createSlideAnimation.setAnimationListener(this);
                getView().startAnimation(createSlideAnimation);
            }
        }
    }

    public Animation createSlideAnimation(boolean z) {
        Object[] objArr = {new Byte(z ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect = PasswordVerifyFragment.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "ac2de8a7ebb90290724760546ac9a6f8", 4611686018427387904L)) {
            return (Animation) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "ac2de8a7ebb90290724760546ac9a6f8");
        } else if (!isAdded() || getActivity().getResources() == null) {
            return null;
        } else {
            // Slides up from the bottom of the screen when showing, down to it when hiding
            DisplayMetrics displayMetrics = getActivity().getResources().getDisplayMetrics();
            int i = 0;
            int i2 = 0;
            // With heightPixels of 1920, showing moves Y from 1920 to 0 (off-screen bottom to its
            // place), and hiding moves it from 0 to 1920. The X delta stays 0 both ways.
            if (z) {
                i = displayMetrics.heightPixels;
            } else {
                i2 = displayMetrics.heightPixels;
            }
            TranslateAnimation translateAnimation = new TranslateAnimation(0.0f, 0.0f, (float) i, (float) i2);
            translateAnimation.setDuration(500);
            return translateAnimation;
        }
    }

    public void setViewVisible(boolean z) {
        Object[] objArr = {new Byte(z ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect = PasswordVerifyFragment.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "3275d38c651c156bbdd09ba13ad74502", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "3275d38c651c156bbdd09ba13ad74502");
        } else if (z) {
            getView().setVisibility(View.VISIBLE);
            getActivity().getWindow().setBackgroundDrawableResource(R.color.paycommon__bg_half_transparent);
        } else {
            getView().setVisibility(View.INVISIBLE);
            getActivity().getWindow().setBackgroundDrawableResource(R.color.paycommon__translucent);
        }
    }

    public void onCancel() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = PasswordVerifyFragment.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "aa66c431e4237861ad2719750e8645d8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "aa66c431e4237861ad2719750e8645d8");
        } else {
            // Cancel reuses the back-press path, so it triggers the same slide-out and dismissal.
            interceptsBack();
        }
    }

    @Override
    public void onPasswordChanged(String str, boolean z) {
        // The boolean argument is not used; only the latest string is kept for saving.
        this.password = str;
    }

    @Override
    public void onKeyInput(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect = PasswordVerifyFragment.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "51e1f7e0fb5c96b49e7f83f536a494d8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "51e1f7e0fb5c96b49e7f83f536a494d8");
        } else {
            // Each key from the safe keyboard is appended to the password view, which then reports
            // the new value through onPasswordChanged.
            this.passwordView.append(str);
        }
    }

    @Override
    public void onKeyDelete() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = PasswordVerifyFragment.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "64030c69243f634ab69bf566ace726b9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "64030c69243f634ab69bf566ace726b9");
        } else {
            // Delete from the keyboard removes the last character shown in the password view.
            this.passwordView.deleteLast();
        }
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        Object[] objArr = {animation};
        ChangeQuickRedirect changeQuickRedirect = PasswordVerifyFragment.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "d18fc5e878ed260ce8312b0c313556de", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "d18fc5e878ed260ce8312b0c313556de");
        } else if (isAdded()) {
            setViewVisible(false);
            onDismissed();
        }
    }

    public String getTitle() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = PasswordVerifyFragment.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "f2063683874f42728fd216cf09e7ae20", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "f2063683874f42728fd216cf09e7ae20");
        }
        // Default title from resources; subclasses override to replace it.
        return getString(R.string.paycommon__password_verify_title);
    }

    @Override
    public void onStart() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = PasswordVerifyFragment.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "6c4a7adac194505b7e113288273ab557", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "6c4a7adac194505b7e113288273ab557");
            return;
        }
        super.onStart();
        // Logs a safe-keyboard show event tagged with the numeric input key type each time the
        // fragment starts; onStop logs the matching hide event.
        PayAnalyse.logEvent2(getString(R.string.paycommon_mge_cid_safe_keyboard), getString(R.string.paycommon_mge_act_safe_keyboard_show), "KEY_TYPE:INPUT_NUM");
    }

    @Override
    public void onStop() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = PasswordVerifyFragment.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "a23a4ba92d1b5d14364fcd3d12f95124", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "a23a4ba92d1b5d14364fcd3d12f95124");
            return;
        }
        super.onStop();
        PayAnalyse.logEvent2(getString(R.string.paycommon_mge_cid_safe_keyboard), getString(R.string.paycommon_mge_act_safe_keyboard_hide), "KEY_TYPE:INPUT_NUM");
    }

    /**
     * Called once the slide-out has finished and the panel is invisible; subclasses decide what
     * dismissal means, such as removing the fragment.
     */
    public abstract void onDismissed();

    /**
     * Called when the forget-password view is clicked.
     */
    public abstract void onForgetPassword();

    public String getTip() {
        // Returning null keeps the tip view in its layout state; the same holds for getSubTip and
        // getSubTitle below.
        return null;
    }

    public String getSubTip() {
        return null;
    }

    public String getSubTitle() {
        return null;
    }
}
