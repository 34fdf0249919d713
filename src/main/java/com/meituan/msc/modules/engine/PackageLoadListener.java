/*
 * Callback contract for package loading: one method reports a package event with a load exception
 * that lacks the NonNull mark, the other a state change with a completion flag.
 */
package com.meituan.msc.modules.engine;

import android.support.annotation.NonNull;

import com.meituan.msc.modules.apploader.events.AppLoadException;
import com.meituan.msc.modules.update.bean.PackageInfoWrapper;

public interface PackageLoadListener {
    void onPackageEvent(@NonNull PackageInfoWrapper packageInfoWrapper, AppLoadException e);

    void onPackageStateChanged(@NonNull PackageInfoWrapper packageInfoWrapper, boolean isComplete);
}
