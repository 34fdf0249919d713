/*
 * Changes the signed-in user's password and reports the outcome to a view owner. changePassword
 * sends the old and new password to the reset endpoint on an IO thread and delivers the result on
 * the main thread. Before the request, onSubscribe shows loading. On success, onPasswordChanged
 * passes the response to the owner; on failure, onPasswordError shows a network toast. Both
 * callbacks act only while isAlive holds. All requests share one CompositeSubscription, which
 * unSubscribe clears, and onDestroy drops the owner so that later callbacks find it gone.
 */
package com.meituan.epassport.manage;

import android.support.v4.app.FragmentActivity;

import com.meituan.epassport.base.ControllerPresenter;
import com.meituan.epassport.base.ViewControllerOwner;
import com.meituan.epassport.base.extra.Utils;
import com.meituan.epassport.base.network.model.EPassportApiResponse;
import com.meituan.epassport.base.network.model.NormalResponse;
import com.meituan.epassport.base.utils.ToastUtil;
import com.meituan.epassport.manage.network.ManagerApiService;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

import java.util.HashMap;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class WeakPasswordPresenter implements ControllerPresenter {
    /**
     * Static hook checked at the top of every method: when a redirect claims the call, PatchProxy
     * handles it and the body below is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Collects each in-flight request so unSubscribe can cancel them together; created once in the
     * constructor.
     */
    private CompositeSubscription mSubscriptions;
    /**
     * Receives the loading, success and error calls; onDestroy sets it to null.
     */
    private ViewControllerOwner<EPassportApiResponse<NormalResponse>> owner;

    public WeakPasswordPresenter(ViewControllerOwner<EPassportApiResponse<NormalResponse>> owner) {
        Object[] objArr = {owner};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // If the redirect takes the constructor, neither field below is assigned.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "231a14e8d267525193f586f5c1252c27", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "231a14e8d267525193f586f5c1252c27");
            return;
        }
        this.owner = owner;
        this.mSubscriptions = new CompositeSubscription();
    }

    public void changePassword(String str, String str2) {
        Object[] objArr = {str, str2};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "5fe381f682904ad43eb1a520ec53ea65", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "5fe381f682904ad43eb1a520ec53ea65");
            return;
        }
        // The request body maps "oldPassword" to the first argument and "newPassword" to the
        // second.
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("oldPassword", str);
        hashMap.put("newPassword", str2);
        // Network work runs on the IO scheduler and results are observed on the main thread, so
        // the owner's UI calls in the callbacks happen on the UI thread. doOnSubscribe fires when
        // subscribe is called, on the caller's thread, so loading shows before the request starts.
        this.mSubscriptions.add(ManagerApiService.getInstance().resetPassword(hashMap).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).doOnSubscribe(new Action0() {
            public void call() {
                WeakPasswordPresenter.this.onSubscribe();
            }
        }).subscribe(new Action1() {
            public void call(Object obj) {
                WeakPasswordPresenter.this.onPasswordChanged((EPassportApiResponse) obj);
            }
        }, new Action1() {
            public void call(Object obj) {
                WeakPasswordPresenter.this.onPasswordError((Throwable) obj);
            }
        }));
    }

    public void onSubscribe() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "4a7bac315f27479d48e56f6e35511ca6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "4a7bac315f27479d48e56f6e35511ca6");
            return;
        }
        // Reached only through doOnSubscribe in changePassword.
        this.owner.showLoading();
    }

    public void onPasswordChanged(EPassportApiResponse ePassportApiResponse) {
        Object[] objArr = {ePassportApiResponse};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "3c23e65b5e38c0b351a4615a46c04f63", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "3c23e65b5e38c0b351a4615a46c04f63");
        } else if (isAlive()) {
            this.owner.dismissLoading();
            this.owner.onPostSuccess(ePassportApiResponse);
        }
    }

    public void onPasswordError(Throwable th) {
        Object[] objArr = {th};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "2913a42f61917394ff4d1324c772c916", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "2913a42f61917394ff4d1324c772c916");
        } else if (isAlive()) {
            this.owner.dismissLoading();
            FragmentActivity activity = this.owner.getActivity();
            // Every Throwable, whatever its cause, produces the same network-unavailable message.
            ToastUtil.show(activity, activity.getString(R.string.epassport_network_unavailable_please_check));
        }
    }

    @Override
    public void unSubscribe() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "57c4d5feec69dac2e6d946102ec34b78", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "57c4d5feec69dac2e6d946102ec34b78");
            return;
        }
        // clear() unsubscribes every held request but leaves the composite usable, so later
        // changePassword calls can still add to it.
        this.mSubscriptions.clear();
        // Cancelled requests never reach the callbacks that would dismiss loading, so it is
        // dismissed here instead.
        this.owner.dismissLoading();
    }

    @Override
    public void onDestroy() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a35addf188a947b4db6c81ba6636cd10", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a35addf188a947b4db6c81ba6636cd10");
            return;
        }
        // This only drops the reference; pending requests stay subscribed, and the callbacks check
        // isAlive before using the owner.
        this.owner = null;
    }

    @Override
    public boolean isAlive() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "3054fff76dd4a374898123c2e3d5b42a", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "3054fff76dd4a374898123c2e3d5b42a")).booleanValue();
        }
        // Delegates to Utils.isAlive with the current owner, which is null once onDestroy has run.
        return Utils.isAlive(this.owner);
    }
}
