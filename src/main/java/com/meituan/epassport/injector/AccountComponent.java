/*
 * Declares a singleton Dagger component whose one-argument inject methods fill the @Inject members
 * of the SDK entry object and of the presenters and dialogs listed below. Callers usually go
 * through ComponentReflectionInjector instead of calling these directly. That class reads every
 * single-parameter method of this interface into a map keyed by parameter type, then picks the
 * method that matches the runtime class of the object it is given. For that reason each overload
 * must take a distinct parameter type.
 */
package com.meituan.epassport.injector;

import com.meituan.epassport.EPassportSDK;
import com.meituan.epassport.component.SMSVerificationPresenter;
import com.meituan.epassport.component.WeakPasswordPresenter;
import com.meituan.epassport.component.voice.YodaVoiceLoginPresenter;
import com.meituan.epassport.component.voice.YodaVoicePresenter;
import com.meituan.epassport.core.error.PicCaptchaDialogFragment;
import com.meituan.epassport.core.presenter.AbsAccountPresenter;
import com.meituan.epassport.core.presenter.V2LoginAccountPresenter;
import com.meituan.epassport.core.presenter.V2LoginMobilePresenter;
import com.meituan.epassport.core.presenter.V2SendSMSPresenter;
import com.meituan.epassport.core.presenter.V2VerificationMobilePresenter;
import com.meituan.epassport.core.presenter.V2VerificationSMSPresenter;
import com.meituan.epassport.dialog.BindResumeDialog;
import com.meituan.epassport.dialog.CaptchaDialogFragment;
import com.meituan.epassport.modules.addAccount.AddAccountPresenter;
import com.meituan.epassport.modules.bindphone.presenter.BindPhonePresenter;
import com.meituan.epassport.modules.bindphone.presenter.RebindPhonePresenter;
import com.meituan.epassport.modules.login.presenter.AccountLoginPresenter;
import com.meituan.epassport.modules.login.presenter.MobileLoginPresenter;
import com.meituan.epassport.modules.login.presenter.SmsVerifyPresenter;
import com.meituan.epassport.modules.password.presenter.FindPassWordPresenter;
import com.meituan.epassport.modules.reset.account.ChangeAccountPresenter;
import com.meituan.epassport.modules.reset.password.ChangePwdPresenter;
import com.meituan.epassport.modules.signup.presenter.SignUpPresenter;

import dagger.Component;

import javax.inject.Singleton;

@Singleton
@Component
public interface AccountComponent {

    /**
     * A type added here also becomes reachable through InjectManager.inject, because the
     * reflective lookup picks up new overloads without any other change.
     */
    void inject(EPassportSDK ePassportSDK);
    void inject(SMSVerificationPresenter smsVerificationPresenter);

    void inject(WeakPasswordPresenter weakPasswordPresenter);
    void inject(YodaVoiceLoginPresenter yodaVoicePresenter);
    void inject(YodaVoicePresenter yodaVoicePresenter);
    void inject(PicCaptchaDialogFragment picCaptchaDialogFragment);


    /**
     * The reflective lookup walks up superclasses, so a subclass of AbsAccountPresenter that has
     * no overload of its own is injected through this method. That fills only the members declared
     * on AbsAccountPresenter and its supertypes, not fields added by the subclass.
     */
    void inject(AbsAccountPresenter absAccountPresenter);
    void inject(V2LoginAccountPresenter accountPresenter);
    void inject(V2LoginMobilePresenter loginMobilePresenter);
    void inject(V2SendSMSPresenter sendSMSPresenter);
    void inject(V2VerificationMobilePresenter verificationMobilePresenter);
    void inject(V2VerificationSMSPresenter verificationSMSPresenter);


    void inject(BindResumeDialog dialog);
    void inject(CaptchaDialogFragment captchaDialogFragment);

    void inject(AddAccountPresenter accountPresenter);
    void inject(BindPhonePresenter bindPhonePresenter);
    void inject(RebindPhonePresenter rebindPhonePresenter);
    void inject(AccountLoginPresenter loginPresenter);
    void inject(MobileLoginPresenter loginPresenter);
    void inject(SmsVerifyPresenter loginPresenter);
    void inject(FindPassWordPresenter passWordPresenter);
    void inject(ChangeAccountPresenter changeAccountPresenter);
    void inject(ChangePwdPresenter changeAccountPresenter);
    /* sign up */
    void inject(SignUpPresenter signUpPresenter);


}
