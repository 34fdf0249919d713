/*
 * Exposes two MSI API methods in the mrn scope, one taking a list of tags and one taking a list of
 * bundle names. An absent or empty list is rejected through onError. Otherwise the list is passed
 * as a String array, with the app context from MsiApp, to the matching MRNManager warm-up call,
 * and success is reported with an empty string.
 */
package com.meituan.android.mrn.module.msi.api.predownload;

import com.meituan.android.mrn.engine.MRNManager;
import com.meituan.msi.MsiApp;
import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.bean.ApiContext;

public class MSIPreDownloadApi implements IMsiApi {
    @MsiApiMethod(name = "preDownloadByTags", request = PreDownloadTagParam.class, scope = "mrn")
    public void msiPreDownloadByTags(final PreDownloadTagParam param, final ApiContext apiContext) {
        // Null and empty lists take the same error path, so the warm-up call never receives a
        // zero-length array.
        if (param.tags == null || param.tags.size() == 0) {
            apiContext.onError("tags is empty!!!!");
        } else {
            MRNManager.warmUpByTag(MsiApp.getContext(), param.tags.toArray(new String[param.tags.size()]));
            apiContext.onSuccess("");
        }
    }

    @MsiApiMethod(name = "preDownloadWithBundleNames", request = PreDownloadBundleNameParam.class, scope = "mrn")
    public void msiPreDownloadWithBundleNames(final PreDownloadBundleNameParam param, final ApiContext apiContext) {
        if (param.bundleNames == null || param.bundleNames.size() == 0) {
            apiContext.onError("bundleNames is empty!!!!");
        } else {
            MRNManager.warmUpByBundleName(MsiApp.getContext(), param.bundleNames.toArray(new String[param.bundleNames.size()]));
            apiContext.onSuccess("");
        }
    }
}
