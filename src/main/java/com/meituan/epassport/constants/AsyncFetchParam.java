/*
 * Keeps one shared holder of the host app's IRequiredParams and turns its values into SDK-wide
 * settings. setParamInterface copies them into a BizInitParams, passes that with the debug flag to
 * AccountGlobal, and sets the theme's tenant display from the part type. The two observable
 * methods read the stored interface only when subscribed, so setParamInterface must run before any
 * subscription. Each emits one string and completes, with null turned into "" and an IOException
 * sent to onError.
 */
package com.meituan.epassport.constants;

import com.meituan.epassport.EPassportSDK;
import com.meituan.epassport.theme.BizThemeManager;

import java.io.IOException;

import rx.Observable;
import rx.Subscriber;

/**
 * 异步参数提供的实现类
 */
public class AsyncFetchParam {
    /**
     * Created lazily by getInstance and shared by all callers.
     */
    private static AsyncFetchParam mInstance;
    private EPassportSDK.IRequiredParams mParamInterface;

    /**
     * 获取Param Interface实例
     *
     * @return param Interface实例
     **/
    public EPassportSDK.IRequiredParams getParamInterface() {
        return mParamInterface;
    }

    /**
     * Replaces the stored interface and rebuilds the global account parameters on every call.
     * Fields not copied here keep their BizInitParams defaults when handed to AccountGlobal.
     */
    public void setParamInterface(EPassportSDK.IRequiredParams paramInterface) {
        this.mParamInterface = paramInterface;
        BizInitParams bizParams = new BizInitParams();
        bizParams.setAppKey(paramInterface.getAppKey());
        bizParams.setAppSecret(paramInterface.getAppSecret());
        bizParams.setUtmMedium("android");

        bizParams.setBgSource(paramInterface.getBgSource());
        bizParams.setUtmTerm(paramInterface.getAppVersion());
        bizParams.setPartType(paramInterface.getPartType());
        bizParams.setBizServicePhone(paramInterface.getBizServicePhone());
        bizParams.setSubBrandWaimaiAppKey(paramInterface.getSubBrandWaimaiAppKey());
        bizParams.setSubBrandWaimaiAppSecret(paramInterface.getSubBrandWaimaiAppSecret());

        AccountGlobal.INSTANCE.initAccountParams(bizParams, paramInterface.getLogDebug());
        // Any non-zero part type shows the tenant: 2 gives true, and 0 gives false.
        if (bizParams.getPartType() != 0) {
            BizThemeManager.THEME.setShowTenant(true);
        } else {
            BizThemeManager.THEME.setShowTenant(false);
        }
    }

    /**
     * 获取AsyncFetchParam实例
     *
     * @return AsyncFetchParam实例
     **/
    public static AsyncFetchParam getInstance() {
        if (mInstance == null) {
            synchronized (AsyncFetchParam.class) {
                // The second check, under the class lock, stops two threads that both saw null
                // from each creating an instance.
                if (mInstance == null) {
                    mInstance = new AsyncFetchParam();
                }
            }
        }
        return mInstance;
    }

    /**
     * 获取设备指纹的Observable
     *
     * @return String Observable
     **/
    public Observable<String> fingerPrintRequestObservable() {
        return Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                // Skips the fetch when the subscriber has already left, so nothing is emitted to
                // it.
                if (subscriber.isUnsubscribed()) {
                    return;
                }
                try {
                    String result = mParamInterface.getFingerPrint();
                    subscriber.onNext(result == null ? "" : result);
                    subscriber.onCompleted();
                } catch (IOException e) {
                    subscriber.onError(e);
                }
            }
        });
    }

    /**
     * 获取uuid的Observable
     *
     * @return String Observable
     **/
    public Observable<String> uuidRequestObservable() {
        return Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                if (subscriber.isUnsubscribed()) {
                    return;
                }
                try {
                    String result = mParamInterface.getUUID();
                    subscriber.onNext(result == null ? "" : result);
                    subscriber.onCompleted();
                } catch (IOException e) {
                    subscriber.onError(e);
                }
            }
        });
    }
}
