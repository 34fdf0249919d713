/*
 * Adds a related account by logging in with the given credentials and reports the outcome to a
 * view. addAccount packs the credentials into a map, and request sends it through accountLogin. A
 * failure goes to a verification step that may call request again with a new map. A success has
 * its token model stored through EPassportPersistUtil on an io thread, then the view is told on
 * the main thread. Every request subscription goes into one CompositeSubscription, which onDestroy
 * clears so late results stop reaching the view. Each method first asks PatchProxy and, when it
 * reports support, dispatches there and skips its own body.
 */
package com.meituan.epassport.manage.addaccount;

import com.meituan.epassport.base.VerifyTransform;
import com.meituan.epassport.base.datastore.EPassportPersistUtil;
import com.meituan.epassport.base.network.EpassportBaseApiService;
import com.meituan.epassport.base.network.model.EPassportApiResponse;
import com.meituan.epassport.base.network.model.TokenBaseModel;
import com.meituan.epassport.base.rx.AbstractSubscriber;
import com.meituan.epassport.base.rx.RxTransformer;
import com.meituan.epassport.base.rx.SelfSafeSubscriber;
import com.meituan.epassport.base.rx.TokenMapper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class EPassportAddAccountPresenter implements IEPassportAddAccountPresenter {

    /**
     * Holds every request subscription, including verification retries. clear() in onDestroy
     * unsubscribes them but leaves the container open for later adds.
     */
    private CompositeSubscription compositeSubscription;
    /**
     * Receives the loading, success and failure callbacks, and supplies the activity the
     * verification step needs.
     */
    private IEPassportAddAccountView iView;

    public EPassportAddAccountPresenter(IEPassportAddAccountView iView) {
        if (PatchProxy.isSupport(new Object[]{iView}, this, changeQuickRedirect, false, "98dac664c751b42fda21b7edb465783f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{iView}, this, changeQuickRedirect, false, "98dac664c751b42fda21b7edb465783f");
            return;
        }
        compositeSubscription = new CompositeSubscription();
        this.iView = iView;
    }

    public static ChangeQuickRedirect changeQuickRedirect;


    @Override
    public void addAccount(String account, String password) {
        if (PatchProxy.isSupport(new Object[]{account, password}, this, changeQuickRedirect, false, "1a9b76af622e4c40dafee184ad007f5f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{account, password}, this, changeQuickRedirect, false, "1a9b76af622e4c40dafee184ad007f5f");
            return;
        }
        // "login" and "password" are the fields accountLogin reads. The same map is captured by
        // the error handler in request, so verification can work with the original parameters.
        Map<String, String> params = new HashMap<>();
        params.put("login", account);
        params.put("password", password);
        request(params);
    }

    private void request(final Map<String, String> params) {
        if (PatchProxy.isSupport(new Object[]{params}, this, changeQuickRedirect, false, "b173f44edebdcff6f2d4d3b3324dd6bf", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{params}, this, changeQuickRedirect, false, "b173f44edebdcff6f2d4d3b3324dd6bf");
            return;
        }
        // Order matters here: the call runs on io, and its outcome is first observed on the main
        // thread so the error handler can touch the view. Persistence is then moved back to io,
        // and delivery returns to the main thread.
        compositeSubscription.add(EpassportBaseApiService.getInstance().accountLogin(params)
                .compose(RxTransformer.handleResumeResult())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends EPassportApiResponse<TokenBaseModel>>>() {
                    @Override
                    public Observable<? extends EPassportApiResponse<TokenBaseModel>> call(Throwable throwable) {
                        // On error, a verification Observable replaces the failed stream, so the
                        // subscriber's onError only sees errors that this step passes on or
                        // raises.
                        if (PatchProxy.isSupport(new Object[]{params, throwable}, EPassportAddAccountPresenter.this, changeQuickRedirect, false, "9e7c8db8aa468b182dcb8238462c4dba", 4611686018427387904L)) {
                            //noinspection unchecked
                            return (Observable<? extends EPassportApiResponse<TokenBaseModel>>) PatchProxy.accessDispatch(new Object[]{params, throwable}, EPassportAddAccountPresenter.this, changeQuickRedirect, false, "9e7c8db8aa468b182dcb8238462c4dba");
                        }
                        // Loading is hidden before control passes to the verification helper. The
                        // helper gets the activity, the throwable, the original params and a
                        // callback that starts a fresh request with the map it hands back.
                        iView.hideLoading();
                        return VerifyTransform.onErrorYodaVerification(iView.getFragmentActivity(), throwable, params, new Action1<Map<String, String>>() {
                            @Override
                            public void call(Map<String, String> header) {
                                // Each retry is a new request call, so it adds a second
                                // subscription to compositeSubscription rather than continuing
                                // this chain.
                                request(header);
                            }
                        });
                    }
                })
                .observeOn(Schedulers.io())
                .map(TokenMapper.<TokenBaseModel>map())
                .filter(new Func1<EPassportApiResponse<TokenBaseModel>, Boolean>() {
                    // Always returns true, so nothing is filtered out. It exists only so the
                    // account is saved off the main thread.
                    @Override
                    public Boolean call(EPassportApiResponse<TokenBaseModel> response) {
                        if (PatchProxy.isSupport(new Object[]{response}, null, changeQuickRedirect, true, "d7535c21aa350decda58a394f187a64a", 4611686018427387904L)) {
                            return (Boolean) PatchProxy.accessDispatch(new Object[]{response}, null, changeQuickRedirect, true, "d7535c21aa350decda58a394f187a64a");
                        }
                        // This runs on io after TokenMapper.map and before the final switch to the
                        // main thread, so the account is already saved when onAddAccountSuccess
                        // runs.
                        TokenBaseModel accountInfo = response.getData();
                        EPassportPersistUtil.saveRelatedAccount(accountInfo);
                        return true;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SelfSafeSubscriber<>(new AbstractSubscriber<EPassportApiResponse<TokenBaseModel>>() {
                    @Override
                    public void onNext(EPassportApiResponse<TokenBaseModel> tokenBaseModelEPassportApiResponse) {
                        if (PatchProxy.isSupport(new Object[]{tokenBaseModelEPassportApiResponse}, this, changeQuickRedirect, false, "8cd7849d531da75d359500bac246c820", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{tokenBaseModelEPassportApiResponse}, this, changeQuickRedirect, false, "8cd7849d531da75d359500bac246c820");
                            return;
                        }
                        // Loading is hidden in both terminal callbacks, so every path ends with
                        // the spinner gone.
                        iView.hideLoading();
                        iView.onAddAccountSuccess(tokenBaseModelEPassportApiResponse.getData());
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, false, "ffb99cf1466f1a683da969cfac76dfb7", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, false, "ffb99cf1466f1a683da969cfac76dfb7");
                            return;
                        }
                        // Reached for errors not absorbed by the verification step, and for errors
                        // thrown later in the mapping or saving stages.
                        iView.hideLoading();
                        iView.onAddAccountFailed(e);
                    }
                })));
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8898571abb91de4c652365761eeef544", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8898571abb91de4c652365761eeef544");
            return;
        }
        // Cancels any pending request or retry so no callback hits a destroyed view.
        compositeSubscription.clear();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {

    }

    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ac7680e6b4a291cca75be25131b53771", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ac7680e6b4a291cca75be25131b53771");
            return;
        }

    }
}
