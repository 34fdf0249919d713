/*
 * Builds the single entry point through which callers get third-party login pieces: presenters for
 * WX login, WX mini program and Nation login, plus two network calls. getThirdPartyInterface
 * returns an anonymous IThirdPartyInterface. Its methods either build a presenter around the given
 * view or pass a parameter map to the ThirdPartyApiService singleton. Every method, static or
 * instance, first asks PatchProxy.isSupport whether a patch handles the call; when it does, the
 * result of PatchProxy.accessDispatch is returned and the normal body is skipped. No state is kept
 * between calls.
 */
package com.meituan.epassport.thirdparty;

import android.net.Uri;

import com.meituan.epassport.base.network.model.EPassportApiResponse;
import com.meituan.epassport.base.network.model.NormalResponse;
import com.meituan.epassport.base.thirdparty.IThirdPartyInterface;
import com.meituan.epassport.base.thirdparty.loginbywx.IEPassportWXLoginPresenter;
import com.meituan.epassport.base.thirdparty.loginbywx.IEPassportWXLoginView;
import com.meituan.epassport.base.thirdparty.miniprogram.IEPassportWXMiniProgramPresenter;
import com.meituan.epassport.base.thirdparty.miniprogram.IEPassportWXMiniProgramView;
import com.meituan.epassport.base.thirdparty.nationcertificate.IEPassportNationLoginPresenter;
import com.meituan.epassport.base.thirdparty.nationcertificate.IEPassportNationLoginView;
import com.meituan.epassport.thirdparty.loginbynationauth.EPassportNationLoginPresenter;
import com.meituan.epassport.thirdparty.loginbywx.EPassportWXLoginPresenter;
import com.meituan.epassport.thirdparty.miniprogram.EPassportWXMiniProgramPresenter;
import com.meituan.epassport.thirdparty.network.ThirdPartyApiService;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

import rx.Observable;

public class ThirdPartyInterfaceFactory {
    /**
     * Read only by the static factory method; the anonymous class declares its own field of the
     * same name.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static IThirdPartyInterface getThirdPartyInterface() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // The null target and true flag mark a static call; the instance methods below pass this
        // and false instead.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "c10b74c750ecfb2f6a986814b9655d11", 4611686018427387904L)) {
            return (IThirdPartyInterface) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "c10b74c750ecfb2f6a986814b9655d11");
        }
        // Unless patched, each call builds a fresh implementation and nothing is cached, so
        // callers wanting one shared instance must keep the result.
        return new IThirdPartyInterface() {
            // Shadows the outer static field, so the patch checks in the methods below read this
            // instance field.
            public ChangeQuickRedirect changeQuickRedirect;

            @Override // com.meituan.epassport.base.thirdparty.IThirdPartyInterface
            public IEPassportWXLoginPresenter getEPassportWXLoginPresenterInstance(IEPassportWXLoginView iEPassportWXLoginView) {
                Object[] objArr = {iEPassportWXLoginView};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "cf6991af7138a33b95b7590615905421", 4611686018427387904L)) {
                    return (IEPassportWXLoginPresenter) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "cf6991af7138a33b95b7590615905421");
                }
                // The one-argument form fills in 1 and a null Uri, so it behaves like calling the
                // three-argument overload as (view, 1, null).
                return new EPassportWXLoginPresenter(iEPassportWXLoginView, 1, null);
            }

            @Override // com.meituan.epassport.base.thirdparty.IThirdPartyInterface
            public IEPassportWXLoginPresenter getEPassportWXLoginPresenterInstance(IEPassportWXLoginView iEPassportWXLoginView, int i, Uri uri) {
                // The int is boxed with Integer.valueOf so every argument fits the Object[] handed
                // to the patch check.
                Object[] objArr = {iEPassportWXLoginView, Integer.valueOf(i), uri};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "f19ea08e842880bfc7bcba48677aecc0", 4611686018427387904L)) {
                    return (IEPassportWXLoginPresenter) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "f19ea08e842880bfc7bcba48677aecc0");
                }
                // The int and Uri go to the presenter unchanged; no check is made here.
                return new EPassportWXLoginPresenter(iEPassportWXLoginView, i, uri);
            }

            @Override // com.meituan.epassport.base.thirdparty.IThirdPartyInterface
            public Observable<EPassportApiResponse<NormalResponse>> bindWX(Map<String, String> map) {
                Object[] objArr = {map};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "20c0636a849f9f80c0cb8431e061ea81", 4611686018427387904L)) {
                    return (Observable) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "20c0636a849f9f80c0cb8431e061ea81");
                }
                // The map is passed straight through, and the Observable is returned without being
                // subscribed or scheduled here.
                return ThirdPartyApiService.getInstance().bindWX(map);
            }

            @Override // com.meituan.epassport.base.thirdparty.IThirdPartyInterface
            public IEPassportWXMiniProgramPresenter getEPassportWXLoginPresenterInstance(IEPassportWXMiniProgramView iEPassportWXMiniProgramView) {
                Object[] objArr = {iEPassportWXMiniProgramView};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ec0146de4959e9bb539c75ee2d990f17", 4611686018427387904L)) {
                    return (IEPassportWXMiniProgramPresenter) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ec0146de4959e9bb539c75ee2d990f17");
                }
                return new EPassportWXMiniProgramPresenter(iEPassportWXMiniProgramView);
            }

            @Override // com.meituan.epassport.base.thirdparty.IThirdPartyInterface
            public IEPassportNationLoginPresenter getEPassportNationLoginPresenterInstance(IEPassportNationLoginView iEPassportNationLoginView) {
                Object[] objArr = {iEPassportNationLoginView};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "67e82da752de3a57ef7d567b41840817", 4611686018427387904L)) {
                    return (IEPassportNationLoginPresenter) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "67e82da752de3a57ef7d567b41840817");
                }
                // Built around the given view alone, with no extra options.
                return new EPassportNationLoginPresenter(iEPassportNationLoginView);
            }

            @Override // com.meituan.epassport.base.thirdparty.IThirdPartyInterface
            public Observable<EPassportApiResponse<NormalResponse>> loginBindNationAuth(Map<String, String> map) {
                Object[] objArr = {map};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d1238bb2f7d4d75dee6ec8ad0d644d5b", 4611686018427387904L)) {
                    return (Observable) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d1238bb2f7d4d75dee6ec8ad0d644d5b");
                }
                // Like bindWX, this only forwards the map and returns the Observable without
                // subscribing.
                return ThirdPartyApiService.getInstance().loginBindNationAuth(map);
            }
        };
    }
}
