/*
 * Chooses and builds the concrete presenter for each login method from the owner's mode. The
 * account and mobile builders test ParamMeasureSpec.isNeedDynamicSource first and take a
 * V2Verification presenter when it holds, otherwise a V2Login presenter. Those two builders
 * construct reflectively through create. The SMS builder makes the same choice but calls
 * constructors directly, passing an extra argument of 2. All methods are static and offer the call
 * to PatchProxy first.
 */
package com.meituan.epassport.core.presenter;

import android.support.annotation.NonNull;

import com.meituan.epassport.core.basis.ViewControllerOwner;
import com.meituan.epassport.core.controller.extra.ParamMeasureSpec;
import com.meituan.epassport.modules.login.model.RetrieveInfo;
import com.meituan.epassport.modules.login.model.SendSmsResult;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public class LoginPresenterFactory {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Looks up the public constructor that takes a single ViewControllerOwner. getConstructor
     * finds public constructors only, and generic parameters erase to ViewControllerOwner, so
     * V2LoginAccountPresenter(ViewControllerOwner<BizApiResponse<User>>) matches.
     */
    public static <U> U create(@NonNull final Class<U> presenterClass,
                               ViewControllerOwner<?> owner) {
        Object[] args = {presenterClass, owner};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "79a7fc787a7d20f415a164f5ce38c69f", 4611686018427387904L)) {
            return (U) PatchProxy.accessDispatch(args, null, redirect, true, "79a7fc787a7d20f415a164f5ce38c69f");
        }
        try {
            final Constructor<U> constructor = presenterClass.getConstructor(ViewControllerOwner.class);
            return constructor.newInstance(owner);
        } catch (IllegalAccessException e) {
            throw new RuntimeException("Cannot create an instance of " + presenterClass, e);
        } catch (InstantiationException e) {
            throw new RuntimeException("Cannot create an instance of " + presenterClass, e);
        } catch (NoSuchMethodException e) {
            throw new RuntimeException("Cannot create an instance of " + presenterClass, e);
        } catch (InvocationTargetException e) {
            throw new RuntimeException("Cannot create an instance of " + presenterClass, e);
        }
    }

    public static AbsAccountPresenter produceAccountPresenter(ViewControllerOwner<?> owner) {
        Object[] args = {owner};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "879331afee5677be86cefdc50f458e80", 4611686018427387904L)) {
            return (AbsAccountPresenter) PatchProxy.accessDispatch(args, null, redirect, true, "879331afee5677be86cefdc50f458e80");
        }
        // Dynamic source is tested before add-account, so a mode for which both report true yields
        // V2VerificationAccountPresenter.
        if (ParamMeasureSpec.isNeedDynamicSource(owner.mode())) {
            return create(V2VerificationAccountPresenter.class, owner);
        }
        // Either result of isNeedAddAccount yields V2LoginAccountPresenter, so only
        // isNeedDynamicSource changes the type built.
        if (ParamMeasureSpec.isNeedAddAccount(owner.mode())) {
            return create(V2LoginAccountPresenter.class, owner);
        } else {
            return create(V2LoginAccountPresenter.class, owner);
        }
    }

    public static AbsMobilePresenter produceMobilePresenter(ViewControllerOwner<?> owner) {
        Object[] args = {owner};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "1a330bc94251b6699a87344b402dbe91", 4611686018427387904L)) {
            return (AbsMobilePresenter) PatchProxy.accessDispatch(args, null, redirect, true, "1a330bc94251b6699a87344b402dbe91");
        }
        // Same precedence as produceAccountPresenter: dynamic source gives
        // V2VerificationMobilePresenter, anything else V2LoginMobilePresenter.
        if (ParamMeasureSpec.isNeedDynamicSource(owner.mode())) {
            return create(V2VerificationMobilePresenter.class, owner);
        }
        if (ParamMeasureSpec.isNeedAddAccount(owner.mode())) {
            return create(V2LoginMobilePresenter.class, owner);
        } else {
            return create(V2LoginMobilePresenter.class, owner);
        }
    }

    /**
     * Uses new rather than create because these constructors take the owner plus an int, which
     * create's single-argument constructor lookup cannot match.
     */
    public static AbsSendSMSPresenter<SendSmsResult, RetrieveInfo> produceSendSMSPresenter(ViewControllerOwner<SendSmsResult> owner) {
        Object[] args = {owner};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "a4ef730a70205cfec9954e8075fc9101", 4611686018427387904L)) {
            return (AbsSendSMSPresenter) PatchProxy.accessDispatch(args, null, redirect, true, "a4ef730a70205cfec9954e8075fc9101");
        }
        if (ParamMeasureSpec.isNeedDynamicSource(owner.mode())) {
            return new V2VerificationSMSPresenter(owner, 2);
        }
        if (ParamMeasureSpec.isNeedAddAccount(owner.mode())) {
            return new V2SendSMSPresenter(owner, 2);
        } else {
            return new V2SendSMSPresenter(owner, 2);
        }
    }
}
