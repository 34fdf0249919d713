/*
 * Listens to an update flow: its start, applying an update with version and any load exception,
 * and whether a check needs an update.
 */
package com.meituan.msc.modules.update;

import com.meituan.msc.modules.apploader.events.AppLoadException;
import com.meituan.msc.modules.update.bean.PackageInfoWrapper;

public interface UpdateListener2 {

    void onStart();

    void onApplyUpdate(PackageInfoWrapper packageInfoWrapper, String appVersion, AppLoadException e);

    void onCheckFinished(PackageInfoWrapper packageInfoWrapper, boolean needUpdate);

}
