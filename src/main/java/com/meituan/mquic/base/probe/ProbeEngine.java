/*
 * Wraps a native probe call in an RxJava Observable. Each subscription starts one native probe
 * with the task's type, sample count, interval, timeout, host and port. The native callback then
 * emits a single ProbeResult and completes. onLog forwards native log text to Logger2.
 */
package com.meituan.mquic.base.probe;

import com.meituan.mquic.base.util.Logger2;

import rx.Observable;
import rx.Subscriber;

/** 用于探测当前网络质量，对外提供探测 API 和回调
 * */

public class ProbeEngine {
    private static final String TAG = "ProbeEngine";
    public static Observable<ProbeResult> startProbeTask(final ProbeTask task) {
        return Observable.create(new Observable.OnSubscribe() {
            @Override
            public void call(Object o) {
                // The raw OnSubscribe gets its subscriber as Object, so it is cast here before the
                // probe starts.
                startProbe((Subscriber<? super ProbeResult>) o);
            }

            public void startProbe(final Subscriber<? super ProbeResult> subscriber) {
                // The long returned by the native call is ignored, and the subscriber is notified
                // on whatever thread the native side calls onResult from.
                nativeStartProbeTask(task.probeType, task.sampleCount, task.sampleInterval, task.timeout, task.host, task.port,
                        new ProbeCallback() {
                    @Override
                    public void onResult(ProbeResult result) {
                        subscriber.onNext(result);
                        subscriber.onCompleted();
                    }
                });
            }
        });
    }

    public static void onLog(String log) {
        Logger2.log(TAG, log);
    }

    public static native long nativeStartProbeTask(int probeType, int sampleCount, int sampleInterval, int timeout,
            String host, int port, ProbeCallback callback);
}
