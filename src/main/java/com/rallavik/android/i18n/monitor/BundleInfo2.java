/*
 * Holds the identifiers and text package details that BundleMonitor turns into tags on its
 * reports.
 */
package com.rallavik.android.i18n.monitor;

import com.rallavik.android.i18n.client.model.TextPackage;

/**
 * Bundle信息
 * */
public class BundleInfo2 {
    public String projectId;
    public String namespaceId;
    public String namespaceSuffix;

    public String textVersion;
    public String textLocale;
    public String resourceUrl;

    public BundleInfo2(String projectId, String namespaceId, String namespaceSuffix) {
        this.projectId = projectId;
        this.namespaceId = namespaceId;
        this.namespaceSuffix = namespaceSuffix;
    }

    /**
     * Delegates to the three-argument constructor, then copies the package fields; a null package
     * leaves them null.
     */
    public BundleInfo2(String projectId, String namespaceId, String namespaceSuffix, TextPackage textPackage) {
        this(projectId, namespaceId, namespaceSuffix);

        applyPackage(textPackage);
    }

    public void applyPackage(TextPackage textPackage) {
        if(textPackage != null){
            // Concatenating with an empty string gives the version's string form, which
            // BundleMonitor sends as a tag.
            this.textVersion = textPackage.getVersion() + "";
            this.textLocale = textPackage.getLocale();
            this.resourceUrl = textPackage.getUrl();
        }
    }
}
