/*
 * Holds a LiveLicenseInfo and a UgcLicenseInfo behind getters, and declares the EngineType
 * annotation that marks engine-type int parameters.
 */
package com.sankuai.meituan.mtlive;

import com.meituan.robust.ChangeQuickRedirect;
import com.sankuai.meituan.mtlive.init.LiveLicenseInfo;
import com.sankuai.meituan.mtlive.init.UgcLicenseInfo;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class MTLiveConfig {
    public static ChangeQuickRedirect changeQuickRedirect;

    private LiveLicenseInfo initConfig;
    private UgcLicenseInfo engineConfig;

    public LiveLicenseInfo getInitConfig() {
        return initConfig;
    }

    public UgcLicenseInfo getEngineConfig() {
        return engineConfig;
    }

    /**
     * With SOURCE retention the annotation is dropped at compile time; it declares no values and
     * only marks parameters such as engineType.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface EngineType {
    }

}
