/*
 * Receives the results of package loading: one package, a list of packages, or an error for an
 * appid.
 */
package com.meituan.msc.modules.update;

import com.meituan.msc.modules.update.bean.PackageInfoWrapper;

import java.util.List;

public interface UpdateCallback {
    void onPackageLoaded(PackageInfoWrapper packageInfo);

    void onPackageListLoaded(List<PackageInfoWrapper> packageInfoList);

    void onError(String appid, Exception e);
}
