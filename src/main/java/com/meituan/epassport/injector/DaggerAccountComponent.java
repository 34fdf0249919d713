/*
 * Builds and holds the object graph that supplies one EPassportApi instance to the account, login,
 * verification and captcha classes named in its inject overloads. A Builder collects a required
 * ContextModule and an optional RestfulApiModule, and build passes itself to the private
 * constructor, which calls initialize. initialize chains cached providers from Context to
 * OkHttpClient to Retrofit to EPassportApi, then creates one MembersInjector per injectable class,
 * all reading the last provider. Each inject overload hands its argument to the matching injector,
 * except BindResumeDialog, which gets a no-op injector. Each method first asks PatchProxy whether
 * a redirect applies and, if so, dispatches there instead of running its own body.
 */
package com.meituan.epassport.injector;

import android.content.Context;

import com.meituan.epassport.EPassportSDK;
import com.meituan.epassport.EPassportSDK_MembersInjector;
import com.meituan.epassport.component.SMSVerificationPresenter;
import com.meituan.epassport.component.SMSVerificationPresenter_MembersInjector;
import com.meituan.epassport.component.WeakPasswordPresenter;
import com.meituan.epassport.component.WeakPasswordPresenter_MembersInjector;
import com.meituan.epassport.component.voice.YodaVoiceLoginPresenter;
import com.meituan.epassport.component.voice.YodaVoiceLoginPresenter_MembersInjector;
import com.meituan.epassport.component.voice.YodaVoicePresenter;
import com.meituan.epassport.component.voice.YodaVoicePresenter_MembersInjector;
import com.meituan.epassport.core.error.PicCaptchaDialogFragment;
import com.meituan.epassport.core.error.PicCaptchaDialogFragment_MembersInjector;
import com.meituan.epassport.core.presenter.AbsAccountPresenter;
import com.meituan.epassport.core.presenter.AbsAccountPresenter_MembersInjector;
import com.meituan.epassport.core.presenter.V2LoginAccountPresenter;
import com.meituan.epassport.core.presenter.V2LoginAccountPresenter_MembersInjector;
import com.meituan.epassport.core.presenter.V2LoginMobilePresenter;
import com.meituan.epassport.core.presenter.V2LoginMobilePresenter_MembersInjector;
import com.meituan.epassport.core.presenter.V2SendSMSPresenter;
import com.meituan.epassport.core.presenter.V2SendSMSPresenter_MembersInjector;
import com.meituan.epassport.core.presenter.V2VerificationMobilePresenter;
import com.meituan.epassport.core.presenter.V2VerificationMobilePresenter_MembersInjector;
import com.meituan.epassport.core.presenter.V2VerificationSMSPresenter;
import com.meituan.epassport.core.presenter.V2VerificationSMSPresenter_MembersInjector;
import com.meituan.epassport.dialog.BindResumeDialog;
import com.meituan.epassport.dialog.CaptchaDialogFragment;
import com.meituan.epassport.dialog.CaptchaDialogFragment_MembersInjector;
import com.meituan.epassport.modules.addAccount.AddAccountPresenter;
import com.meituan.epassport.modules.addAccount.AddAccountPresenter_MembersInjector;
import com.meituan.epassport.modules.bindphone.presenter.BindPhonePresenter;
import com.meituan.epassport.modules.bindphone.presenter.BindPhonePresenter_MembersInjector;
import com.meituan.epassport.modules.bindphone.presenter.RebindPhonePresenter;
import com.meituan.epassport.modules.bindphone.presenter.RebindPhonePresenter_MembersInjector;
import com.meituan.epassport.modules.login.presenter.AccountLoginPresenter;
import com.meituan.epassport.modules.login.presenter.AccountLoginPresenter_MembersInjector;
import com.meituan.epassport.modules.login.presenter.MobileLoginPresenter;
import com.meituan.epassport.modules.login.presenter.MobileLoginPresenter_MembersInjector;
import com.meituan.epassport.modules.login.presenter.SmsVerifyPresenter;
import com.meituan.epassport.modules.login.presenter.SmsVerifyPresenter_MembersInjector;
import com.meituan.epassport.modules.password.presenter.FindPassWordPresenter;
import com.meituan.epassport.modules.password.presenter.FindPassWordPresenter_MembersInjector;
import com.meituan.epassport.modules.reset.account.ChangeAccountPresenter;
import com.meituan.epassport.modules.reset.account.ChangeAccountPresenter_MembersInjector;
import com.meituan.epassport.modules.reset.password.ChangePwdPresenter;
import com.meituan.epassport.modules.reset.password.ChangePwdPresenter_MembersInjector;
import com.meituan.epassport.modules.signup.presenter.SignUpPresenter;
import com.meituan.epassport.modules.signup.presenter.SignUpPresenter_MembersInjector;
import com.meituan.epassport.network.RestfulApiModule;
import com.meituan.epassport.network.RestfulApiModule_ProvideAccApiServiceFactory;
import com.meituan.epassport.network.RestfulApiModule_ProvideOkHttpClientFactory;
import com.meituan.epassport.network.RestfulApiModule_ProvideRestAdapterFactory;
import com.meituan.epassport.network.restfulapi.EPassportApi;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

/**
 * Implements AccountComponent, so callers hold it through that interface. Instances come only from
 * Builder.build because the constructor is private, and each instance owns its own set of cached
 * providers.
 */
public final class DaggerAccountComponent implements AccountComponent {
    /**
     * One static hook shared by every method of this class and passed to each PatchProxy call. The
     * nested Builder reads its own separate static field of the same name, not this one.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Each MembersInjector field is written only in initialize and read only by the inject
     * overload for the same type. An inject call made before initialize has run would find its
     * field still null.
     */
    private MembersInjector<AbsAccountPresenter> absAccountPresenterMembersInjector;
    private MembersInjector<AccountLoginPresenter> accountLoginPresenterMembersInjector;
    private MembersInjector<AddAccountPresenter> addAccountPresenterMembersInjector;
    private MembersInjector<BindPhonePresenter> bindPhonePresenterMembersInjector;
    private MembersInjector<CaptchaDialogFragment> captchaDialogFragmentMembersInjector;
    private MembersInjector<ChangeAccountPresenter> changeAccountPresenterMembersInjector;
    private MembersInjector<ChangePwdPresenter> changePwdPresenterMembersInjector;
    private MembersInjector<EPassportSDK> ePassportSDKMembersInjector;
    private MembersInjector<FindPassWordPresenter> findPassWordPresenterMembersInjector;
    private MembersInjector<MobileLoginPresenter> mobileLoginPresenterMembersInjector;
    private MembersInjector<PicCaptchaDialogFragment> picCaptchaDialogFragmentMembersInjector;
    /**
     * The end of the provider chain and the only provider the injectors are built from. Because it
     * is wrapped by DoubleCheck, every injected object in this component receives the same
     * EPassportApi instance.
     */
    private Provider<EPassportApi> provideAccApiServiceProvider;
    /**
     * The root of the chain: its factory reads the ContextModule taken from the Builder, and the
     * OkHttpClient provider depends on it.
     */
    private Provider<Context> provideContextProvider;

    /**
     * Cached OkHttpClient built from the Context provider. It is consumed only by the Retrofit
     * provider and is not injected directly anywhere here.
     */
    private Provider<OkHttpClient> provideOkHttpClientProvider;

    /**
     * Cached Retrofit instance built on the OkHttpClient. The EPassportApi provider is created
     * from it.
     */
    private Provider<Retrofit> provideRestAdapterProvider;

    private MembersInjector<RebindPhonePresenter> rebindPhonePresenterMembersInjector;

    private MembersInjector<SMSVerificationPresenter> sMSVerificationPresenterMembersInjector;

    private MembersInjector<SignUpPresenter> signUpPresenterMembersInjector;

    private MembersInjector<SmsVerifyPresenter> smsVerifyPresenterMembersInjector;

    private MembersInjector<V2LoginAccountPresenter> v2LoginAccountPresenterMembersInjector;

    private MembersInjector<V2LoginMobilePresenter> v2LoginMobilePresenterMembersInjector;

    private MembersInjector<V2SendSMSPresenter> v2SendSMSPresenterMembersInjector;

    private MembersInjector<V2VerificationMobilePresenter> v2VerificationMobilePresenterMembersInjector;

    private MembersInjector<V2VerificationSMSPresenter> v2VerificationSMSPresenterMembersInjector;

    private MembersInjector<WeakPasswordPresenter> weakPasswordPresenterMembersInjector;

    /**
     * As with every other injector field, this one is created from provideAccApiServiceProvider,
     * so the voice presenters share their EPassportApi with all other injected classes.
     */
    private MembersInjector<YodaVoiceLoginPresenter> yodaVoiceLoginPresenterMembersInjector;

    private MembersInjector<YodaVoicePresenter> yodaVoicePresenterMembersInjector;

    /**
     * Private, so only Builder.build reaches it, and only after build has checked that a
     * ContextModule is present and defaulted the RestfulApiModule.
     */
    private DaggerAccountComponent(Builder builder) {
        // Packs the arguments into an array in the form PatchProxy.isSupport and accessDispatch
        // expect. The same pattern opens every method below.
        Object[] os = new Object[]{builder};
        ChangeQuickRedirect changeQuickRedirect = DaggerAccountComponent.changeQuickRedirect;
        // When isSupport reports a redirect, accessDispatch runs instead and initialize is
        // skipped, so no provider or injector field is assigned on that path.
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "8654d457774e1c0911cefee9c7ad9520", 4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "8654d457774e1c0911cefee9c7ad9520");
        } else {
            // Normal path: the whole graph is wired here, before the constructor returns the
            // component to build.
            initialize(builder);
        }
    }

    /**
     * Static entry point for creating a component. The Builder's own constructor is private, so
     * this is the only way to obtain one.
     */
    public static Builder builder() {
        Object[] os = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = DaggerAccountComponent.changeQuickRedirect;
        // Passes null as the receiver and true as the static flag because there is no instance
        // yet. A redirect returns its own Builder in place of a new one.
        if (PatchProxy.isSupport(os, null, changeQuickRedirect, true, "62c1e54974c6d534577cbd9cda30115d", 4611686018427387904L)) {
            return (Builder) PatchProxy.accessDispatch(os, null, changeQuickRedirect, true, "62c1e54974c6d534577cbd9cda30115d");
        }
        return new Builder();
    }

    /**
     * Wiring order matters: each provider is created from the one before it, so every create call
     * must see an already-assigned field. Moving a line above the provider it reads would pass
     * null into that factory.
     */
    private void initialize(final Builder builder) {
        Object[] os = new Object[]{builder};
        ChangeQuickRedirect changeQuickRedirect = DaggerAccountComponent.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "5effc85312acd38950bc934f574b4f38", 4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "5effc85312acd38950bc934f574b4f38");
            return;
        }
        // Created first because the OkHttpClient factory on the next line takes it as an argument.
        // DoubleCheck.provider makes the wrapped factory run at most once per component and
        // returns the cached result afterward.
        this.provideContextProvider = dagger.internal.DoubleCheck.provider(ContextModule_ProvideContextFactory.create(builder.contextModule));
        // Reads builder.restfulApiModule, which build guarantees is non-null, either set by the
        // caller or created there.
        this.provideOkHttpClientProvider = dagger.internal.DoubleCheck.provider(RestfulApiModule_ProvideOkHttpClientFactory.create(builder.restfulApiModule, this.provideContextProvider));
        // Depends on the OkHttpClient provider just assigned. Because both are cached, every
        // Retrofit obtained here sits on the same client.
        this.provideRestAdapterProvider = dagger.internal.DoubleCheck.provider(RestfulApiModule_ProvideRestAdapterFactory.create(builder.restfulApiModule, this.provideOkHttpClientProvider));
        // Last link of the chain. Getting an EPassportApi for the first time forces Retrofit,
        // OkHttpClient and Context to be built in turn, then all four stay cached.
        this.provideAccApiServiceProvider = dagger.internal.DoubleCheck.provider(RestfulApiModule_ProvideAccApiServiceFactory.create(builder.restfulApiModule, this.provideRestAdapterProvider));
        // From here on, each injector is created from the same EPassportApi provider. Their order
        // among themselves does not matter, but all of them must come after the line above.
        this.captchaDialogFragmentMembersInjector = CaptchaDialogFragment_MembersInjector.create(this.provideAccApiServiceProvider);
        this.picCaptchaDialogFragmentMembersInjector = PicCaptchaDialogFragment_MembersInjector.create(this.provideAccApiServiceProvider);
        this.findPassWordPresenterMembersInjector = FindPassWordPresenter_MembersInjector.create(this.provideAccApiServiceProvider);
        this.ePassportSDKMembersInjector = EPassportSDK_MembersInjector.create(this.provideAccApiServiceProvider);
        this.bindPhonePresenterMembersInjector = BindPhonePresenter_MembersInjector.create(this.provideAccApiServiceProvider);
        this.rebindPhonePresenterMembersInjector = RebindPhonePresenter_MembersInjector.create(this.provideAccApiServiceProvider);
        this.changeAccountPresenterMembersInjector = ChangeAccountPresenter_MembersInjector.create(this.provideAccApiServiceProvider);
        this.changePwdPresenterMembersInjector = ChangePwdPresenter_MembersInjector.create(this.provideAccApiServiceProvider);
        this.signUpPresenterMembersInjector = SignUpPresenter_MembersInjector.create(this.provideAccApiServiceProvider);
        this.accountLoginPresenterMembersInjector = AccountLoginPresenter_MembersInjector.create(this.provideAccApiServiceProvider);
        this.mobileLoginPresenterMembersInjector = MobileLoginPresenter_MembersInjector.create(this.provideAccApiServiceProvider);
        this.smsVerifyPresenterMembersInjector = SmsVerifyPresenter_MembersInjector.create(this.provideAccApiServiceProvider);
        this.addAccountPresenterMembersInjector = AddAccountPresenter_MembersInjector.create(this.provideAccApiServiceProvider);
        this.v2LoginAccountPresenterMembersInjector = V2LoginAccountPresenter_MembersInjector.create(this.provideAccApiServiceProvider);
        // AbsAccountPresenter gets an injector of its own. Java picks the inject overload by the
        // argument's static type, so a presenter passed through a variable of type
        // AbsAccountPresenter reaches this injector, not the one for its concrete class.
        this.absAccountPresenterMembersInjector = AbsAccountPresenter_MembersInjector.create(this.provideAccApiServiceProvider);
        this.v2LoginMobilePresenterMembersInjector = V2LoginMobilePresenter_MembersInjector.create(this.provideAccApiServiceProvider);
        this.v2SendSMSPresenterMembersInjector = V2SendSMSPresenter_MembersInjector.create(this.provideAccApiServiceProvider);
        this.sMSVerificationPresenterMembersInjector = SMSVerificationPresenter_MembersInjector.create(this.provideAccApiServiceProvider);
        this.v2VerificationSMSPresenterMembersInjector = V2VerificationSMSPresenter_MembersInjector.create(this.provideAccApiServiceProvider);
        this.weakPasswordPresenterMembersInjector = WeakPasswordPresenter_MembersInjector.create(this.provideAccApiServiceProvider);
        this.yodaVoicePresenterMembersInjector = YodaVoicePresenter_MembersInjector.create(this.provideAccApiServiceProvider);
        this.yodaVoiceLoginPresenterMembersInjector = YodaVoiceLoginPresenter_MembersInjector.create(this.provideAccApiServiceProvider);
        // Last assignment. After this the component holds no further state and each inject call
        // only reads these fields.
        this.v2VerificationMobilePresenterMembersInjector = V2VerificationMobilePresenter_MembersInjector.create(this.provideAccApiServiceProvider);
    }

    /**
     * Overloads are chosen at compile time by the declared type of the argument. Each one does no
     * work of its own apart from the redirect check and the call to its injector.
     */
    public void inject(CaptchaDialogFragment captchaDialogFragment) {
        Object[] os = new Object[]{captchaDialogFragment};
        ChangeQuickRedirect changeQuickRedirect = DaggerAccountComponent.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "3290bdeb87ad4345cc981360ccb48f25", 4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "3290bdeb87ad4345cc981360ccb48f25");
        } else {
            // injectMembers fills the fragment's injected members from the cached provider. The
            // first such call across the component is what actually builds the network objects.
            this.captchaDialogFragmentMembersInjector.injectMembers(captchaDialogFragment);
        }
    }

    public void inject(PicCaptchaDialogFragment picCaptchaDialogFragment) {
        Object[] os = new Object[]{picCaptchaDialogFragment};
        ChangeQuickRedirect changeQuickRedirect = DaggerAccountComponent.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "1feff210d1fbb617f12f16b0bb859d85", 4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "1feff210d1fbb617f12f16b0bb859d85");
        } else {
            this.picCaptchaDialogFragmentMembersInjector.injectMembers(picCaptchaDialogFragment);
        }
    }

    /**
     * There is no injector field for BindResumeDialog, so this overload is the only one that does
     * not read a field set by initialize.
     */
    public void inject(BindResumeDialog bindResumeDialog) {
        Object[] os = new Object[]{bindResumeDialog};
        ChangeQuickRedirect changeQuickRedirect = DaggerAccountComponent.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "f90d378adcbb58b8f68c192f9a531d91", 4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "f90d378adcbb58b8f68c192f9a531d91");
        } else {
            // The no-op injector leaves the dialog unchanged. A call here therefore has no effect
            // beyond the redirect check.
            MembersInjectors.noOp().injectMembers(bindResumeDialog);
        }
    }

    public void inject(FindPassWordPresenter findPassWordPresenter) {
        Object[] os = new Object[]{findPassWordPresenter};
        ChangeQuickRedirect changeQuickRedirect = DaggerAccountComponent.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "4d47b52019003947c75c5de6d10b4ace", 4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "4d47b52019003947c75c5de6d10b4ace");
        } else {
            this.findPassWordPresenterMembersInjector.injectMembers(findPassWordPresenter);
        }
    }

    /**
     * The SDK object is injected from the same provider as the presenters, so it shares their
     * EPassportApi instance.
     */
    public void inject(EPassportSDK ePassportSDK) {
        Object[] os = new Object[]{ePassportSDK};
        ChangeQuickRedirect changeQuickRedirect = DaggerAccountComponent.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "ee0690c9680601e191196a636caff87e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "ee0690c9680601e191196a636caff87e");
        } else {
            this.ePassportSDKMembersInjector.injectMembers(ePassportSDK);
        }
    }

    public void inject(BindPhonePresenter bindPhonePresenter) {
        Object[] os = new Object[]{bindPhonePresenter};
        ChangeQuickRedirect changeQuickRedirect = DaggerAccountComponent.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "7947df81aacaa725060c73f43f54d23f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "7947df81aacaa725060c73f43f54d23f");
        } else {
            this.bindPhonePresenterMembersInjector.injectMembers(bindPhonePresenter);
        }
    }

    public void inject(RebindPhonePresenter rebindPhonePresenter) {
        Object[] os = new Object[]{rebindPhonePresenter};
        ChangeQuickRedirect changeQuickRedirect = DaggerAccountComponent.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "a3b2f29ef4036031b67718356e2c9979", 4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "a3b2f29ef4036031b67718356e2c9979");
        } else {
            this.rebindPhonePresenterMembersInjector.injectMembers(rebindPhonePresenter);
        }
    }

    public void inject(ChangeAccountPresenter changeAccountPresenter) {
        Object[] os = new Object[]{changeAccountPresenter};
        ChangeQuickRedirect changeQuickRedirect = DaggerAccountComponent.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "4edf8d13873472cdbef483c9214ae835", 4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "4edf8d13873472cdbef483c9214ae835");
        } else {
            this.changeAccountPresenterMembersInjector.injectMembers(changeAccountPresenter);
        }
    }

    public void inject(ChangePwdPresenter changePwdPresenter) {
        Object[] os = new Object[]{changePwdPresenter};
        ChangeQuickRedirect changeQuickRedirect = DaggerAccountComponent.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "0a74ab9ba4da4081770d0ac607dc67e6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "0a74ab9ba4da4081770d0ac607dc67e6");
        } else {
            this.changePwdPresenterMembersInjector.injectMembers(changePwdPresenter);
        }
    }

    public void inject(SignUpPresenter signUpPresenter) {
        Object[] os = new Object[]{signUpPresenter};
        ChangeQuickRedirect changeQuickRedirect = DaggerAccountComponent.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "7ecf9bb837d7b5a859a62b596f106686", 4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "7ecf9bb837d7b5a859a62b596f106686");
        } else {
            this.signUpPresenterMembersInjector.injectMembers(signUpPresenter);
        }
    }

    public void inject(AccountLoginPresenter accountLoginPresenter) {
        Object[] os = new Object[]{accountLoginPresenter};
        ChangeQuickRedirect changeQuickRedirect = DaggerAccountComponent.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "e122085f7f307298e7aaf1bd9b57d7fa", 4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "e122085f7f307298e7aaf1bd9b57d7fa");
        } else {
            this.accountLoginPresenterMembersInjector.injectMembers(accountLoginPresenter);
        }
    }

    public void inject(MobileLoginPresenter mobileLoginPresenter) {
        Object[] os = new Object[]{mobileLoginPresenter};
        ChangeQuickRedirect changeQuickRedirect = DaggerAccountComponent.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "9d2a653dcadcd240d0a71e381963bdfb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "9d2a653dcadcd240d0a71e381963bdfb");
        } else {
            this.mobileLoginPresenterMembersInjector.injectMembers(mobileLoginPresenter);
        }
    }

    public void inject(SmsVerifyPresenter smsVerifyPresenter) {
        Object[] os = new Object[]{smsVerifyPresenter};
        ChangeQuickRedirect changeQuickRedirect = DaggerAccountComponent.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "a28096eaad808ec75c51902b1faab377", 4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "a28096eaad808ec75c51902b1faab377");
        } else {
            this.smsVerifyPresenterMembersInjector.injectMembers(smsVerifyPresenter);
        }
    }

    public void inject(AddAccountPresenter addAccountPresenter) {
        Object[] os = new Object[]{addAccountPresenter};
        ChangeQuickRedirect changeQuickRedirect = DaggerAccountComponent.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "695f5cbb6f61b9daf0317b24e6e86d1d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "695f5cbb6f61b9daf0317b24e6e86d1d");
        } else {
            this.addAccountPresenterMembersInjector.injectMembers(addAccountPresenter);
        }
    }

    public void inject(V2LoginAccountPresenter v2LoginAccountPresenter) {
        Object[] os = new Object[]{v2LoginAccountPresenter};
        ChangeQuickRedirect changeQuickRedirect = DaggerAccountComponent.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "9a97c9bc07f07730a7268faeef4b6b5c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "9a97c9bc07f07730a7268faeef4b6b5c");
        } else {
            this.v2LoginAccountPresenterMembersInjector.injectMembers(v2LoginAccountPresenter);
        }
    }

    /**
     * The argument's static type must be AbsAccountPresenter for this overload to be chosen. A
     * concrete presenter declared by its own type goes to its own overload.
     */
    public void inject(AbsAccountPresenter absAccountPresenter) {
        Object[] os = new Object[]{absAccountPresenter};
        ChangeQuickRedirect changeQuickRedirect = DaggerAccountComponent.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "961d6c05570b0629c676f9d5dc0cf552", 4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "961d6c05570b0629c676f9d5dc0cf552");
        } else {
            this.absAccountPresenterMembersInjector.injectMembers(absAccountPresenter);
        }
    }

    public void inject(V2LoginMobilePresenter v2LoginMobilePresenter) {
        Object[] os = new Object[]{v2LoginMobilePresenter};
        ChangeQuickRedirect changeQuickRedirect = DaggerAccountComponent.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "ece11ae3a6a4db6f381635d8e1512525", 4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "ece11ae3a6a4db6f381635d8e1512525");
        } else {
            this.v2LoginMobilePresenterMembersInjector.injectMembers(v2LoginMobilePresenter);
        }
    }

    public void inject(V2SendSMSPresenter v2SendSMSPresenter) {
        Object[] os = new Object[]{v2SendSMSPresenter};
        ChangeQuickRedirect changeQuickRedirect = DaggerAccountComponent.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "25a34a753085eec4c9446b3d984c164f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "25a34a753085eec4c9446b3d984c164f");
        } else {
            this.v2SendSMSPresenterMembersInjector.injectMembers(v2SendSMSPresenter);
        }
    }

    /**
     * Note the field name keeps the capital S of the type name. It was assigned in initialize just
     * like the others.
     */
    public void inject(SMSVerificationPresenter sMSVerificationPresenter) {
        Object[] os = new Object[]{sMSVerificationPresenter};
        ChangeQuickRedirect changeQuickRedirect = DaggerAccountComponent.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "6edb02cbb2a54f7ed5f89bbd883da951", 4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "6edb02cbb2a54f7ed5f89bbd883da951");
        } else {
            this.sMSVerificationPresenterMembersInjector.injectMembers(sMSVerificationPresenter);
        }
    }

    public void inject(V2VerificationSMSPresenter v2VerificationSMSPresenter) {
        Object[] os = new Object[]{v2VerificationSMSPresenter};
        ChangeQuickRedirect changeQuickRedirect = DaggerAccountComponent.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "e50ef564e760e804efeac0db2825d6ae", 4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "e50ef564e760e804efeac0db2825d6ae");
        } else {
            this.v2VerificationSMSPresenterMembersInjector.injectMembers(v2VerificationSMSPresenter);
        }
    }

    public void inject(WeakPasswordPresenter weakPasswordPresenter) {
        Object[] os = new Object[]{weakPasswordPresenter};
        ChangeQuickRedirect changeQuickRedirect = DaggerAccountComponent.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "9b41447610d47108784266f092511243", 4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "9b41447610d47108784266f092511243");
        } else {
            this.weakPasswordPresenterMembersInjector.injectMembers(weakPasswordPresenter);
        }
    }

    public void inject(YodaVoicePresenter yodaVoicePresenter) {
        Object[] os = new Object[]{yodaVoicePresenter};
        ChangeQuickRedirect changeQuickRedirect = DaggerAccountComponent.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "821748a4635cd4feb6b838bee2d2dc11", 4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "821748a4635cd4feb6b838bee2d2dc11");
        } else {
            this.yodaVoicePresenterMembersInjector.injectMembers(yodaVoicePresenter);
        }
    }

    public void inject(YodaVoiceLoginPresenter yodaVoiceLoginPresenter) {
        Object[] os = new Object[]{yodaVoiceLoginPresenter};
        ChangeQuickRedirect changeQuickRedirect = DaggerAccountComponent.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "2a669d9939ac7b3afe348517800facfe", 4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "2a669d9939ac7b3afe348517800facfe");
        } else {
            this.yodaVoiceLoginPresenterMembersInjector.injectMembers(yodaVoiceLoginPresenter);
        }
    }

    public void inject(V2VerificationMobilePresenter v2VerificationMobilePresenter) {
        Object[] os = new Object[]{v2VerificationMobilePresenter};
        ChangeQuickRedirect changeQuickRedirect = DaggerAccountComponent.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "a8c95bbc91b674830a907f745bb92d5b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "a8c95bbc91b674830a907f745bb92d5b");
        } else {
            // Same pattern as every overload above. A new injectable type needs a field, an
            // assignment in initialize after the EPassportApi provider, and an overload like this.
            this.v2VerificationMobilePresenterMembersInjector.injectMembers(v2VerificationMobilePresenter);
        }
    }

    /**
     * Collects the two modules before the component exists. Setters overwrite earlier values, and
     * build reads whatever is set when it is called.
     */
    public static final class Builder {
        /**
         * Required. build throws if it is still null, because the Context provider at the root of
         * the chain is built from it.
         */
        private ContextModule contextModule;

        /**
         * Optional. If the caller never sets it, build assigns a new RestfulApiModule before
         * constructing the component.
         */
        private RestfulApiModule restfulApiModule;

        /**
         * Separate hook from the outer class's field, read by build and the two setters.
         */
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * Private so that DaggerAccountComponent.builder is the only way to create one.
         */
        private Builder() {
        }

        /**
         * Returns the interface type. Every call creates a new component with fresh cached
         * providers, so two builds do not share an OkHttpClient or EPassportApi.
         */
        public AccountComponent build() {
            Object[] os = new Object[0];
            ChangeQuickRedirect changeQuickRedirect = Builder.changeQuickRedirect;
            if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "068adf5dcf43ef02b58d83cf5b1f73dd", 4611686018427387904L)) {
                // A redirect returns its own component, and none of the checks below run on that
                // path.
                return (AccountComponent) PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "068adf5dcf43ef02b58d83cf5b1f73dd");
            }
            // Checked before the default below. A missing ContextModule throws
            // IllegalStateException whose message is the module's canonical class name followed by
            // " must be set".
            if (this.contextModule == null) {
                throw new IllegalStateException(ContextModule.class.getCanonicalName() + " must be set");
            }
            // Writes the default into the Builder itself. A second build on the same Builder
            // reuses this module instance, although the providers around it are still new.
            if (this.restfulApiModule == null)
                this.restfulApiModule = new RestfulApiModule();
            // Passes the Builder whole. The constructor reads both module fields through it during
            // initialize.
            return new DaggerAccountComponent(this);
        }

        /**
         * Returns the same Builder so calls can be chained before build, for example
         * builder().contextModule(m).build().
         */
        public Builder contextModule(ContextModule contextModule) {
            Object[] os = new Object[]{contextModule};
            ChangeQuickRedirect changeQuickRedirect = Builder.changeQuickRedirect;
            if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "7e9ecabb13121756965bd792a9e675be", 4611686018427387904L))
                return (Builder)PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "7e9ecabb13121756965bd792a9e675be");
            // The stored value is whatever checkNotNull returns for the given module, not the argument
            // assigned directly.
            this.contextModule = Preconditions.checkNotNull(contextModule);
            // Chaining return; a redirect path above returns whatever accessDispatch yields
            // instead.
            return this;
        }

        /**
         * Only needed when a specific RestfulApiModule is wanted. Otherwise build creates one.
         */
        public Builder restfulApiModule(RestfulApiModule restfulApiModule) {
            Object[] os = new Object[]{restfulApiModule};
            ChangeQuickRedirect changeQuickRedirect = Builder.changeQuickRedirect;
            if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "d8a2779b3dd0ca3e958805f3aa5dca6c", 4611686018427387904L))
                return (Builder)PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "d8a2779b3dd0ca3e958805f3aa5dca6c");
            // As with contextModule, the result of checkNotNull is stored, and a later call replaces it.
            this.restfulApiModule = Preconditions.checkNotNull(restfulApiModule);
            // Returns the same Builder for chaining, as contextModule does.
            return this;
        }
    }
}
