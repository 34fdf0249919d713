/*
 * Drives the reset-password screen: it sends the reset request and reports progress, success or
 * error to a ResetPasswordConstract.View. The constructor sets up the API, the schedulers, a
 * CompositeSubscription and the view. resetPassword then builds an Rx chain whose three callbacks
 * are the nested ResetProgressAction, ResetResponseAction and ResetErrorAction. They route back
 * into showResetProgress, handleResetResponse and handleResetError, which are the only methods
 * that update the view. onDestroy unsubscribes everything added to the shared
 * CompositeSubscription, and a request sent after that is unsubscribed as soon as it is added.
 * Each method except the nested constructors first checks PatchProxy.isSupport and dispatches
 * there when it is true.
 */
package com.meituan.epassport.modules.password.presenter;

import com.meituan.epassport.base.SchedulerProvider;
import com.meituan.epassport.modules.password.contract.ResetPasswordConstract;
import com.meituan.epassport.modules.password.model.PhoneResult;
import com.meituan.epassport.network.RetrofitHelper;
import com.meituan.epassport.network.RxTransformer;
import com.meituan.epassport.network.errorhanding.BizErrorHelper;
import com.meituan.epassport.network.model.BizApiResponse;
import com.meituan.epassport.network.restfulapi.EPassportApi;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;
import rx.functions.Action0;
import rx.functions.Action1;

import rx.subscriptions.CompositeSubscription;

public class ResetPasswordPresenter implements ResetPasswordConstract.Presenter {
    public static ChangeQuickRedirect changeQuickRedirect;
    private EPassportApi mApi;
    /**
     * Collects the subscription of every reset request, so onDestroy can cancel all pending
     * requests at once.
     */
    private CompositeSubscription mCompositeSubscription;
    private SchedulerProvider mSchedulerProvider;
    /**
     * The only receiver of results; each callback reaches it through the ui scheduler chosen in
     * resetPassword.
     */
    private ResetPasswordConstract.View mView;

    /**
     * If a patch handles construction, the method returns before any field is set, so all four
     * fields stay null.
     */
    public ResetPasswordPresenter(ResetPasswordConstract.View view) {
        Object[] objArr = {view};
        ChangeQuickRedirect changeQuickRedirect = ResetPasswordPresenter.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "99fad4973c79e75439e44cb659b08d83", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "99fad4973c79e75439e44cb659b08d83");
            return;
        }
        this.mCompositeSubscription = new CompositeSubscription();
        this.mApi = RetrofitHelper.getEpassportAPI();
        this.mSchedulerProvider = SchedulerProvider.getInstance();
        this.mView = view;
    }

    /**
     * Each call adds another subscription, so two quick calls send two requests, and each calls
     * showProgress(true) and later showProgress(false) on its own. The progress callback is
     * attached with doOnSubscribe below subscribeOn, so it runs on the thread that subscribes
     * rather than on the io scheduler.
     */
    @Override // com.meituan.epassport.modules.password.contract.ResetPasswordConstract.Presenter
    public void resetPassword(Map<String, String> map) {
        Object[] objArr = {map};
        ChangeQuickRedirect changeQuickRedirect = ResetPasswordPresenter.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "5027c0b9d29ae4d6fd49dbf222e45114", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "5027c0b9d29ae4d6fd49dbf222e45114");
        } else {
            // The map goes to mApi.resetPassword unchanged, with no check for null or empty. The
            // chain uses both the io and ui schedulers from mSchedulerProvider. ResetProgressAction shows
            // progress, ResetResponseAction handles the response and ResetErrorAction the error.
            this.mCompositeSubscription.add(this.mApi.resetPassword(map).compose(RxTransformer.handleResumeResult()).subscribeOn(this.mSchedulerProvider.io()).observeOn(this.mSchedulerProvider.ui()).doOnSubscribe(ResetProgressAction.lambdaFactory$(this)).subscribe(ResetResponseAction.lambdaFactory$(this), ResetErrorAction.lambdaFactory$(this)));
        }
    }

    /**
     * Runs once per request, when the chain is subscribed, before any network result arrives.
     */
    final void showResetProgress() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = ResetPasswordPresenter.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "b41293a6460cf921cf939ef7194aee79", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "b41293a6460cf921cf939ef7194aee79");
        } else {
            this.mView.showProgress(true);
        }
    }

    /**
     * Progress is hidden for every response before the result is checked. resetSuccess is called
     * only when the response, its data and a result of 1 are all present. For example, a result of
     * 0 or a null data field leaves the view with progress hidden and no further call.
     */
    final void handleResetResponse(BizApiResponse bizApiResponse) {
        Object[] objArr = {bizApiResponse};
        ChangeQuickRedirect changeQuickRedirect = ResetPasswordPresenter.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "1da6c03601793b367e138f0a8fc3f24e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "1da6c03601793b367e138f0a8fc3f24e");
            return;
        }
        this.mView.showProgress(false);
        // The null checks come first so the PhoneResult cast and the read of result are reached
        // only with data present; a non-null data of another type makes the cast throw
        // ClassCastException.
        if (bizApiResponse != null && bizApiResponse.getData() != null && ((PhoneResult) bizApiResponse.getData()).result == 1) {
            this.mView.resetSuccess();
        }
    }

    /**
     * Hides progress before BizErrorHelper sees the error, so any message it shows appears with
     * progress already cleared.
     */
    final void handleResetError(Throwable th) {
        Object[] objArr = {th};
        ChangeQuickRedirect changeQuickRedirect = ResetPasswordPresenter.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "6a9edf58463f1801a0728c9fa266a5fa", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "6a9edf58463f1801a0728c9fa266a5fa");
            return;
        }
        this.mView.showProgress(false);
        BizErrorHelper.handleThrowable(this.mView, th);
    }

    /**
     * The null check covers construction through a patch, which leaves mCompositeSubscription
     * unset. After unsubscribe, pending callbacks no longer reach the view.
     */
    @Override
    public void onDestroy() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = ResetPasswordPresenter.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "6de182925803963dde9350466c351ee8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "6de182925803963dde9350466c351ee8");
        } else if (this.mCompositeSubscription != null) {
            this.mCompositeSubscription.unsubscribe();
        }
    }

    /**
     * Action0 given to doOnSubscribe; it holds only the presenter and calls showResetProgress.
     */
    public static final class ResetProgressAction implements Action0 {
        public static ChangeQuickRedirect changeQuickRedirect;
        private final ResetPasswordPresenter arg$1;

        public ResetProgressAction(ResetPasswordPresenter resetPasswordPresenter) {
            this.arg$1 = resetPasswordPresenter;
        }

        private static Action0 get$Lambda(ResetPasswordPresenter resetPasswordPresenter) {
            Object[] objArr = {resetPasswordPresenter};
            ChangeQuickRedirect changeQuickRedirect = ResetProgressAction.changeQuickRedirect;
            return PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "6206782f214a10bf582e98f82ac82c1e", 4611686018427387904L) ? (Action0) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "6206782f214a10bf582e98f82ac82c1e") : new ResetProgressAction(resetPasswordPresenter);
        }

        /**
         * Returns a new action per call unless a patch supplies one.
         */
        public static Action0 lambdaFactory$(ResetPasswordPresenter resetPasswordPresenter) {
            Object[] objArr = {resetPasswordPresenter};
            ChangeQuickRedirect changeQuickRedirect = ResetProgressAction.changeQuickRedirect;
            return PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "ecffe78cd7313fcfcc175f56705a7e58", 4611686018427387904L) ? (Action0) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "ecffe78cd7313fcfcc175f56705a7e58") : new ResetProgressAction(resetPasswordPresenter);
        }

        @Override // rx.functions.Action0
        public void call() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect = ResetProgressAction.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "2aab46970ef4726f14854757ae4820bc", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "2aab46970ef4726f14854757ae4820bc");
            } else {
                this.arg$1.showResetProgress();
            }
        }
    }

    /**
     * Action1 used as the onNext handler of the reset chain; it passes each emitted value to
     * handleResetResponse.
     */
    public static final class ResetResponseAction implements Action1 {
        public static ChangeQuickRedirect changeQuickRedirect;
        private final ResetPasswordPresenter arg$1;

        public ResetResponseAction(ResetPasswordPresenter resetPasswordPresenter) {
            this.arg$1 = resetPasswordPresenter;
        }

        private static Action1 get$Lambda(ResetPasswordPresenter resetPasswordPresenter) {
            Object[] objArr = {resetPasswordPresenter};
            ChangeQuickRedirect changeQuickRedirect = ResetResponseAction.changeQuickRedirect;
            return PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "bc623ac8044e01eb11a1768c1291ba47", 4611686018427387904L) ? (Action1) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "bc623ac8044e01eb11a1768c1291ba47") : new ResetResponseAction(resetPasswordPresenter);
        }

        public static Action1 lambdaFactory$(ResetPasswordPresenter resetPasswordPresenter) {
            Object[] objArr = {resetPasswordPresenter};
            ChangeQuickRedirect changeQuickRedirect = ResetResponseAction.changeQuickRedirect;
            return PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "234ce2db56eaf807aa338beea3d51cf1", 4611686018427387904L) ? (Action1) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "234ce2db56eaf807aa338beea3d51cf1") : new ResetResponseAction(resetPasswordPresenter);
        }

        @Override // rx.functions.Action1
        public void call(Object obj) {
            Object[] objArr = {obj};
            ChangeQuickRedirect changeQuickRedirect = ResetResponseAction.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "10963d34c5b472cdd81fb5f11d7408ae", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "10963d34c5b472cdd81fb5f11d7408ae");
                return;
            }
            this.arg$1.handleResetResponse((BizApiResponse) obj);
        }
    }

    /**
     * Action1 used as the onError handler of the reset chain; it forwards the Throwable to
     * handleResetError.
     */
    public static final class ResetErrorAction implements Action1 {
        public static ChangeQuickRedirect changeQuickRedirect;
        private final ResetPasswordPresenter arg$1;

        public ResetErrorAction(ResetPasswordPresenter resetPasswordPresenter) {
            this.arg$1 = resetPasswordPresenter;
        }

        private static Action1 get$Lambda(ResetPasswordPresenter resetPasswordPresenter) {
            Object[] objArr = {resetPasswordPresenter};
            ChangeQuickRedirect changeQuickRedirect = ResetErrorAction.changeQuickRedirect;
            return PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "ebfa26d003a41879506e862061ac6ece", 4611686018427387904L) ? (Action1) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "ebfa26d003a41879506e862061ac6ece") : new ResetErrorAction(resetPasswordPresenter);
        }

        public static Action1 lambdaFactory$(ResetPasswordPresenter resetPasswordPresenter) {
            Object[] objArr = {resetPasswordPresenter};
            ChangeQuickRedirect changeQuickRedirect = ResetErrorAction.changeQuickRedirect;
            return PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "b395ad6ff3c2a721583911c095987773", 4611686018427387904L) ? (Action1) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "b395ad6ff3c2a721583911c095987773") : new ResetErrorAction(resetPasswordPresenter);
        }

        @Override // rx.functions.Action1
        public void call(Object obj) {
            Object[] objArr = {obj};
            ChangeQuickRedirect changeQuickRedirect = ResetErrorAction.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "0f3930701adfcbf7042d879366623d5a", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "0f3930701adfcbf7042d879366623d5a");
                return;
            }
            this.arg$1.handleResetError((Throwable) obj);
        }
    }
}
