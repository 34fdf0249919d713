/*
 * Runs the add-account screen, a form with an account name field and a password field, and hands
 * both texts to an EPassportAddAccountPresenter created in onCreate with this fragment as its
 * view. Results come back through the view callbacks below: showLoading and hideLoading switch the
 * progress indicator, and onAddAccountSuccess or onAddAccountFailed deliver the outcome. Both
 * result callbacks first offer the outcome to the hook from EPassportManagerPlugins, and they
 * apply their own default only when the hook returns false. Every method begins with a PatchProxy
 * guard: when isSupport returns true, the arguments go to accessDispatch and the rest of the body
 * is skipped.
 */
package com.meituan.epassport.manage.addaccount;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.meituan.epassport.base.BaseFragment;
import com.meituan.epassport.base.network.errorhandling.ServerException;
import com.meituan.epassport.base.network.model.TokenBaseModel;
import com.meituan.epassport.base.staterx.StateObservable;
import com.meituan.epassport.base.ui.SimpleActionBar;
import com.meituan.epassport.base.utils.DensityUtil;
import com.meituan.epassport.base.widgets.EPassportFormEditText;
import com.meituan.epassport.manage.plugins.EPassportManagerPlugins;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

/**
 * The form fields and the action bar are looked up in initView, so they stay null until
 * onViewCreated has run. The presenter exists from onCreate until onDestroy.
 */
public class EPassportAddAccountFragment extends BaseFragment implements IEPassportAddAccountView {
    /**
     * Shared by every method's guard, including the two lambdas; it is handed to
     * PatchProxy.isSupport together with that method's arguments.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private EPassportFormEditText passwordForm;
    private EPassportFormEditText nameForm;
    private SimpleActionBar actionBar;

    /**
     * Set in onCreate and released in onDestroy; the click listener reads it, so a click can only
     * reach addAccount after onCreate.
     */
    private IEPassportAddAccountPresenter iPresenter;

    /**
     * Returns a plain new instance with no arguments bundle, so the screen needs no input to
     * start.
     */
    public static EPassportAddAccountFragment instance() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "37878d1aafe3f9a057ffdb485ce19426", 4611686018427387904L)) {
            return (EPassportAddAccountFragment) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "37878d1aafe3f9a057ffdb485ce19426");
        }
        return new EPassportAddAccountFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        Object[] objArr = {bundle};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b51d9465afc92788f4190f7187f3e07d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b51d9465afc92788f4190f7187f3e07d");
            return;
        }
        super.onCreate(bundle);
        // Created before any view exists, because the presenter only needs the view reference at
        // this point and the widgets are looked up later in initView.
        this.iPresenter = new EPassportAddAccountPresenter(this);
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        Object[] objArr = {layoutInflater, viewGroup, bundle};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "fb38c4ee7657afd9a48908c7a63fcf87", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "fb38c4ee7657afd9a48908c7a63fcf87");
        }
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        return layoutInflater.inflate(R.layout.epassport_fragment_add_account, viewGroup, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle bundle) {
        Object[] objArr = {view, bundle};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d49abb5911c9533844ba18006ea16431", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d49abb5911c9533844ba18006ea16431");
            return;
        }
        super.onViewCreated(view, bundle);
        // The widgets are looked up only after inflation has finished, since initView calls
        // findViewById on the inflated view.
        initView(view);
    }

    private void initView(View view) {
        Object[] objArr = {view};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e570e9701806e11ebf1a81dc24d56cfc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e570e9701806e11ebf1a81dc24d56cfc");
            return;
        }
        this.actionBar = (SimpleActionBar) view.findViewById(R.id.action_bar);
        this.nameForm = (EPassportFormEditText) view.findViewById(R.id.pfet_input_account);
        this.passwordForm = (EPassportFormEditText) view.findViewById(R.id.pfet_input_password);
        // The eye toggle sits on the right side of the password field, and its listener switches
        // this same field's transformation method.
        this.passwordForm.addRightView(generatePWDDisplaySwitchView());
        // The field starts masked; this call is what hides the text at first, because the
        // unchecked toggle never fires its listener on setup.
        this.passwordForm.getEditText().setTransformationMethod(PasswordTransformationMethod.getInstance());
        this.actionBar.showLeftImage();
        Button button = (Button) view.findViewById(R.id.account_login_btn);
        button.setOnClickListener(view2 -> {
            Object[] objArr2 = {view2};
            ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, false, "fef02cd1f3db041dcc171a08cd469720", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, false, "fef02cd1f3db041dcc171a08cd469720");
                return;
            }
            // This is a second guard with its own key, nested inside the lambda's guard, so
            // addAccount runs only when neither dispatch is taken.
            Object[] objArr3 = {view2};
            ChangeQuickRedirect changeQuickRedirect4 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr3, this, changeQuickRedirect4, false, "df82d83546c2104b8c22f0bcf86d3ae7", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr3, this, changeQuickRedirect4, false, "df82d83546c2104b8c22f0bcf86d3ae7");
            } else {
                // Both texts are read when the button is clicked, not when the view is set up, so
                // whatever the user has typed by then is sent to the presenter.
                this.iPresenter.addAccount(this.nameForm.getText(), this.passwordForm.getText());
            }
        });
        // Links the login button to both edit texts through StateObservable, which decides how the
        // button reacts to their content; a new form field would need its own appendObservable
        // here to take part.
        StateObservable.assemble().appendObservable(this.nameForm.getEditText()).appendObservable(this.passwordForm.getEditText()).subscribe(button);
    }

    private View generatePWDDisplaySwitchView() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "4af1ddc9a55598cb1424b0b37feca008", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "4af1ddc9a55598cb1424b0b37feca008");
        }
        CheckBox checkBox = new CheckBox(getContext());
        // A single converted size of 24dp is used for both width and height, so the toggle is
        // square whatever the screen density.
        int dip2px = DensityUtil.dip2px(getContext(), 24.0f);
        checkBox.setLayoutParams(new ViewGroup.LayoutParams(dip2px, dip2px));
        // The color value 0 is fully transparent, which removes the default check mark; the
        // toggle's look comes only from the background resource on the next line.
        checkBox.setButtonDrawable(new ColorDrawable(0));
        checkBox.setBackgroundResource(R.drawable.epassport_login_password_img_bg);
        // Checked shows the password in plain text, unchecked masks it again
        checkBox.setOnCheckedChangeListener((compoundButton, z) -> {
            Object[] objArr2 = {compoundButton, new Byte(z ? (byte) 1 : 0)};
            ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, false, "616d9aecc739b74550036f114c14740e", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, false, "616d9aecc739b74550036f114c14740e");
                return;
            }
            Object[] objArr3 = {compoundButton, new Byte(z ? (byte) 1 : 0)};
            ChangeQuickRedirect changeQuickRedirect4 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr3, this, changeQuickRedirect4, false, "1852b8aa3a65e95236a093d9711601bd", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr3, this, changeQuickRedirect4, false, "1852b8aa3a65e95236a093d9711601bd");
                return;
            }
            // The field is read when the box is toggled, by which time initView has assigned it;
            // the null checks make the listener do nothing instead of throwing if it has not.
            EPassportFormEditText ePassportFormEditText = this.passwordForm;
            if (ePassportFormEditText != null) {
                EditText editText = ePassportFormEditText.getEditText();
                if (editText != null) {
                    if (z) {
                        editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    } else {
                        editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    }
                    // Changing the transformation method can move the cursor, so it is put back
                    // after the last character and typing carries on at the end.
                    editText.setSelection(editText.length());
                }
            }
        });
        // The new box is already unchecked, so this call changes no state and does not run the
        // listener; the masking set in initView stays as it is.
        checkBox.setChecked(false);
        return checkBox;
    }

    @Override
    public void onAddAccountSuccess(TokenBaseModel tokenBaseModel) {
        Object[] objArr = {tokenBaseModel};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "121ca9f41bdbe8e59395196fef06f065", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "121ca9f41bdbe8e59395196fef06f065");
            return;
        }
        // The hook gets the first say; only when onSuccess returns false does the default run,
        // which shows a toast and closes the host activity.
        if (!EPassportManagerPlugins.getEPassportAccountAddHook().onSuccess(getActivity(), tokenBaseModel)) {
            showToast("账号添加成功");
            getActivity().finish();
        }
    }

    @Override
    public void onAddAccountFailed(Throwable th) {
        Object[] objArr = {th};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "55f5d6641d94fcde4c6c1f43d89983f3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "55f5d6641d94fcde4c6c1f43d89983f3");
        } else if (th instanceof ServerException) {
            if (!EPassportManagerPlugins.getEPassportAccountAddHook().onFailure(getActivity(), th)) {
                // The message shown is the server's own error text, taken from getErrorMsg, and it
                // is used only when the hook's onFailure returns false.
                showToast(((ServerException) th).getErrorMsg());
            }
        }
    }

    @Override
    public FragmentActivity getFragmentActivity() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a7093f537ddcbf563d1d01f17c7fb15b", 4611686018427387904L)) {
            return (FragmentActivity) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a7093f537ddcbf563d1d01f17c7fb15b");
        }
        // Gives the presenter the host activity through the view interface, so the presenter does
        // not need to hold a fragment reference; this returns null while the fragment is not
        // attached.
        return getActivity();
    }

    @Override
    public void showLoading() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b6571f6a0f2c687e3b6d15aa922781e3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b6571f6a0f2c687e3b6d15aa922781e3");
        } else {
            // Delegates to BaseFragment's progress display; hideLoading below passes false to the
            // same call.
            showProgress(true);
        }
    }

    @Override
    public void hideLoading() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "f89cdb90f32ece3b09a596a99470ea4d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "f89cdb90f32ece3b09a596a99470ea4d");
        } else {
            showProgress(false);
        }
    }

    @Override
    public void onDestroy() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "1223fea0b20169e25ed5035873707fcf", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "1223fea0b20169e25ed5035873707fcf");
            return;
        }
        super.onDestroy();
        // Runs after the fragment's own teardown, so the presenter can drop its work and its
        // reference to this view once the screen is gone.
        this.iPresenter.onDestroy();
    }
}
