/*
 * Shows a dialog where the user types a phone number and a code received by voice call, then logs
 * in with them. Tapping the button builds a MobileLoginInfo from the fields and passes it to a
 * YodaVoiceLoginPresenter. The presenter's result comes back through onPostSuccess or
 * onPostFailure and is forwarded to the owner set by of(). mode() decides whether the
 * international code field is shown and read, and whether the account's part type is sent.
 */
package com.meituan.epassport.component.voice;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.meituan.epassport.EpassportException;
import com.meituan.epassport.R;
import com.meituan.epassport.V2SdkDelegate;
import com.meituan.epassport.constants.AccountGlobal;
import com.meituan.epassport.core.basis.SimpleDialogFragment;
import com.meituan.epassport.core.basis.ViewControllerOwner;
import com.meituan.epassport.core.controller.extra.ParamMeasureSpec;
import com.meituan.epassport.core.view.TickerInputText;
import com.meituan.epassport.core.view.ViewUtils;
import com.meituan.epassport.core.view.business.SimpleActionBar;
import com.meituan.epassport.injector.InjectManager;
import com.meituan.epassport.modules.login.model.MobileLoginInfo;
import com.meituan.epassport.modules.login.model.User;
import com.meituan.epassport.network.model.BizApiResponse;
import com.meituan.epassport.utils.AccountUtils;
import com.meituan.epassport.utils.ToastUtil;

import java.util.Map;

public class YodaVoiceFragment extends SimpleDialogFragment<BizApiResponse<User>, Map<String, String>> {
    /**
     * Set only through setParentOwner, which of() calls. If it is still null when a result
     * arrives, the dialog dismisses itself instead of forwarding the result.
     */
    @Nullable
    private ViewControllerOwner<BizApiResponse<User>> parentOwner;

    private YodaVoiceOwner yodaVoiceOwner;
    private YodaVoiceLoginPresenter voiceLoginPresenter;
    protected Button mobileButton;
    protected EditText verificationCode;
    protected EditText phoneNumber;
    protected TextView internCode;
    private TickerInputText phoneNumInputView;
    private SimpleActionBar mToolbar;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.v2_login_voice, container, false);
        init(view);
        ViewUtils.setApplicationBackground((ViewGroup) view.findViewById(R.id.root));
        return view;
    }

    public void setParentOwner(@Nullable ViewControllerOwner<BizApiResponse<User>> parentOwner) {
        this.parentOwner = parentOwner;
    }

    /**
     * Returns false without adding anything when the owner is null or its fragment manager is
     * destroyed, and true once the add is committed. Any Throwable during the transactions is
     * rethrown as an EpassportException.
     */
    public static boolean of(@Nullable ViewControllerOwner<BizApiResponse<User>> owner, Bundle args) throws EpassportException {
        if (owner == null) {
            return false;
        }

        FragmentManager fragmentManager = owner.getOwnerFragmentManager();
        if (fragmentManager.isDestroyed()) {
            return false;
        }

        try {
            // Runs pending transactions first, so that a dialog added by an earlier call but not
            // yet committed can be found by its tag and removed before the new one is added.
            fragmentManager.executePendingTransactions();
            YodaVoiceFragment fragment = (YodaVoiceFragment) fragmentManager.findFragmentByTag(YodaVoiceFragment.class.getSimpleName());
            if (fragment != null) {
                fragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss();
            }

            fragment = (YodaVoiceFragment) YodaVoiceFragment.class.newInstance();
            fragment.setArguments(args);
            fragment.setParentOwner(owner);
            // commitAllowingStateLoss lets the add go ahead even after the owner's state has been
            // saved, but the dialog is then not restored with that state.
            fragmentManager.beginTransaction().add(fragment, YodaVoiceFragment.class.getSimpleName()).commitAllowingStateLoss();
            return true;
        } catch (Throwable e) {
            throw new EpassportException("cannot show SMS verification fragment");
        }
    }

    /**
     * Order matters here: the presenter is injected, which sets its mEPassportApi, before any
     * click can reach it. initMobileView must also run before initViewAction, because mToolbar is
     * only assigned in initMobileView.
     */
    private void init(View view) {
        yodaVoiceOwner = new YodaVoiceOwner(this, view);
        voiceLoginPresenter = new YodaVoiceLoginPresenter(this);
        InjectManager.getInstance(V2SdkDelegate.application).inject(voiceLoginPresenter);
        {
            initMobileView(view);
        }
        initViewAction();
    }

    private void initViewAction() {
        // Dismisses only while attached to an activity, and skips the tap otherwise.
        mToolbar.setLeftImage(v -> {
            if (getActivity() == null) {
                return;
            }
            dismissAllowingStateLoss();
        });
    }


    @Override
    public void onPause() {
        super.onPause();
        // The null check covers a pause or destroy that comes before onCreateView has run init.
        if (yodaVoiceOwner != null) {
            yodaVoiceOwner.onPause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (yodaVoiceOwner != null) {
            yodaVoiceOwner.onDestroy();
        }
    }

    private void initMobileView(View view) {
        mobileButton = view.findViewById(R.id.mobile_controller_btn);
        internCode = view.findViewById(R.id.international_code);
        verificationCode = view.findViewById(R.id.sms_code);
        phoneNumber = view.findViewById(R.id.phone_number);
        phoneNumInputView = view.findViewById(R.id.container_phone);
        phoneNumInputView.setCountDownButtonText(R.string.biz_retrieve_voice_code);
        mToolbar = view.findViewById(R.id.weak_action_bar);
        // The same isRegionVisible check is used in produceMobile, so the code field is read only
        // when it is shown.
        int drawableId = ParamMeasureSpec.isRegionVisible(mode()) ? View.VISIBLE : View.GONE;
        internCode.setVisibility(drawableId);
        mobileButton.setOnClickListener(v -> {
            voiceLoginPresenter.execute(produceMobile());
        });
    }

    /**
     * Reads the current field values each time it is called. For example, in a local part-type
     * mode the part type is 0. In any other mode it is taken from the global account params. The
     * inter code is set only when the region field is visible, and is otherwise left at its
     * default.
     */
    public MobileLoginInfo produceMobile() {
        MobileLoginInfo loginInfo = new MobileLoginInfo();
        boolean i18nSignal = !ParamMeasureSpec.isLocalPartType(mode());
        int partType = i18nSignal ? AccountGlobal.INSTANCE.getAccountParams().getPartType() : 0;
        if (ParamMeasureSpec.isRegionVisible(mode())) {
            loginInfo.setInterCode(AccountUtils.getI18nCode(internCode.getText().toString()));
        }
        loginInfo.setSmsCode(verificationCode.getText().toString());
        loginInfo.setMobile(phoneNumber.getText().toString());
        loginInfo.setPartType(partType);
        return loginInfo;
    }

    @Override
    public void onPostSuccess(BizApiResponse<User> response) {
        // When the guard returns true, the result is dropped and not forwarded.
        if (isMayBeCrashed()) {
            return;
        }
        parentOwner.onPostSuccess(response);
    }

    @Override
    public void onPostFailure(EpassportException error) {
        if (isMayBeCrashed()) {
            return;
        }
        parentOwner.onPostFailure(error);
    }

    /**
     * Returns true and shows a toast when there is no activity or it is finishing. Also returns
     * true, after dismissing the dialog, when the activity is alive but no parent owner was set.
     * Returns false only when forwarding is possible.
     */
    private boolean isMayBeCrashed() {
        if (getActivity() == null || getActivity().isFinishing()) {
            ToastUtil.show(V2SdkDelegate.application, "登录失败，请尝试重新登录");
            return true;
        } else if (parentOwner == null && !getActivity().isFinishing()) {
            dismissAllowingStateLoss();
            ToastUtil.show(V2SdkDelegate.application, "登录失败，请尝试重新登录");
            return true;
        }
        return false;
    }

    @Override
    public int mode() {
        return ParamMeasureSpec.produceLoginMode();
    }
}
