/*
 * Lazily builds one shared raw call factory backed by URL connections, passing 30000 for both of
 * its limits.
 */
package com.meituan.android.mrn.utils;

import com.sankuai.meituan.retrofit2.callfactory.urlconnection.UrlConnectionCallFactory;
import com.sankuai.meituan.retrofit2.raw.RawCall;
import com.sankuai.meituan.retrofit2.raw.RawCallFactoryContainer;

public class CallFactory {
    /**
     * volatile so the double-checked read in getInstance sees a fully built factory.
     */
    private static volatile RawCallFactoryContainer.RawCallFactory sCallFactory;

    public static RawCallFactoryContainer.RawCallFactory getInstance() {
        if (sCallFactory == null) {
            synchronized (CallFactory.class) {
                if (sCallFactory == null) {
                    sCallFactory = UrlConnectionCallFactory.create(30000, 30000);
                }
            }
        }
        return sCallFactory;
    }
}
