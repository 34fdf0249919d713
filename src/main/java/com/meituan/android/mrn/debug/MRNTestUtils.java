package com.meituan.android.mrn.debug;

import android.support.annotation.NonNull;

import com.meituan.android.mrn.engine.MRNBundle;
import com.meituan.android.mrn.engine.MRNBundleManager;
import com.meituan.android.mrn.update.BundleInstallListener;
import com.meituan.android.mrn.update.MRNUpdater;

import rx.Observable;
import rx.Subscriber;

/**
 * 测试用：把指定版本的 bundle 装到本机并锁定，之后容器打开这个 bundle 时都用这个版本。
 */
public class MRNTestUtils {

    public static final String ENV_TEST = "test";

    /**
     * 本机已有这个版本时直接锁定；否则到 env（"product" 或 "test"）的更新服务下载安装后锁定。
     * 更新服务给出的不是这个版本时以出错结束。
     */
    public static Observable<MRNBundle> lockSpecifiedBundle(final String bundleName, final String version, final String env) {
        return Observable.create(new Observable.OnSubscribe<MRNBundle>() {
            @Override
            public void call(final Subscriber<? super MRNBundle> subscriber) {
                MRNBundle local = MRNBundleManager.sharedInstance().getBundle(bundleName, version);
                if (local != null) {
                    lock(local, subscriber);
                    return;
                }
                MRNUpdater updater = MRNUpdater.getShareInstance();
                updater.setCheckUpdateOnTestEnv(ENV_TEST.equals(env));
                updater.updateSingleBundle(bundleName, true, new BundleInstallListener() {
                    @Override
                    public void onBundleInstallStart(@NonNull BundleInstallStartEvent event) {
                    }

                    @Override
                    public void onBundleInstallSuccess(@NonNull BundleInstallSuccessEvent event) {
                        MRNBundle bundle = MRNBundleManager.sharedInstance().getBundle(bundleName, version);
                        if (bundle == null) {
                            subscriber.onError(new Exception("更新服务没有 " + bundleName + "_" + version
                                    + "，装上的是 " + event.bundleVersion));
                            return;
                        }
                        lock(bundle, subscriber);
                    }

                    @Override
                    public void onBundleInstallFail(@NonNull BundleInstallFailEvent event) {
                        subscriber.onError(new Exception("下载 " + bundleName + "_" + version + " 失败: " + event.message));
                    }
                });
            }
        });
    }

    private static void lock(MRNBundle bundle, Subscriber<? super MRNBundle> subscriber) {
        try {
            MRNDebugBundleManager.createInstance(MRNBundleManager.sharedInstance().getContext())
                    .lockSpecifiedBundle(bundle.name, bundle.version, true);
            subscriber.onNext(bundle);
            subscriber.onCompleted();
        } catch (Exception e) {
            subscriber.onError(e);
        }
    }
}
