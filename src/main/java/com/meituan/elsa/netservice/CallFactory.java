/*
 * Fetches the shared raw call factory registered under the "oknv" key on first use and keeps it in
 * a static field for every later caller.
 */
package com.meituan.elsa.netservice;

import android.content.Context;
import android.support.annotation.Keep;

import com.meituan.android.singleton.SingletonUtils;
import com.sankuai.meituan.retrofit2.raw.RawCallFactoryContainer;

@Keep
public class CallFactory {
    private static RawCallFactoryContainer.RawCallFactory sCallFactory;

    public static RawCallFactoryContainer.RawCallFactory getInstance(Context context) {
        // The lock is taken only while the field is still null. The second check stops two threads
        // that both saw null from each fetching the factory.
        if (sCallFactory == null) {
            synchronized (CallFactory.class) {
                if (sCallFactory == null) {
                    sCallFactory = SingletonUtils.getCallFactory("oknv");
                }
            }
        }
        return sCallFactory;
    }
}
