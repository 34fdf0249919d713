/*
 * Maps between a manifest representation's integer id and its quality-type string, looking only at
 * the first adaptation set, and tells whether a URI string uses the file scheme.
 */
package com.kwai.video.waynevod.util;

import android.content.ContentResolver;
import android.net.Uri;
import android.text.TextUtils;

import com.kwai.video.waynevod.datasource.manifest.VodAdaptationSet;
import com.kwai.video.waynevod.datasource.manifest.VodManifest;
import com.kwai.video.waynevod.datasource.manifest.VodRepresentation;

public class ManifestUtil {

    /**
     * Returns -1 for an empty quality type, a null manifest, or when there are no adaptation sets
     * or the first set has no representations. The loop does not stop at a match, so when several
     * representations share the quality type the last one's id is returned; with no match the
     * result stays -1.
     */
    public static int findRepresentationId(VodManifest manifest, String qualityType) {
        if (TextUtils.isEmpty(qualityType)) {
            return -1;
        }
        if (manifest == null) {
            return -1;
        }
        if (manifest.mAdaptationSet == null || manifest.mAdaptationSet.isEmpty()) {
            return -1;
        }

        VodAdaptationSet adaptationSet = manifest.mAdaptationSet.get(0);
        if (adaptationSet.mRepresentation == null || adaptationSet.mRepresentation.isEmpty()) {
            return -1;
        }

        int representationId = -1;
        for(VodRepresentation representation:adaptationSet.mRepresentation) {
            if (representation.mQualityType.equals(qualityType)) {
                representationId = representation.mId;
            }
        }

        return representationId;
    }

    /**
     * Reverse lookup that returns the quality type of the representation with the given id in the
     * first adaptation set, or an empty string when there is none; with duplicate ids the last
     * match wins.
     */
    public static String findQualityType(VodManifest manifest, int representationId) {

        if (manifest.mAdaptationSet == null || manifest.mAdaptationSet.isEmpty()) {
            return "";
        }

        VodAdaptationSet adaptationSet = manifest.mAdaptationSet.get(0);
        if (adaptationSet.mRepresentation == null || adaptationSet.mRepresentation.isEmpty()) {
            return "";
        }

        String qualityType = "";
        for(VodRepresentation representation:adaptationSet.mRepresentation) {
            if ((representation.mId == representationId)) {
                qualityType = representation.mQualityType;
            }
        }

        return qualityType;
    }

    /**
     * True only when the parsed scheme is "file"; any other scheme, a missing scheme, or an
     * exception during parsing gives false.
     */
    public static boolean isLocalFile(String uri) {
        try {
            Uri nativeUri = Uri.parse(uri);
            String scheme = nativeUri.getScheme();
            if (TextUtils.equals(scheme, ContentResolver.SCHEME_FILE)) {
                return true;
            }
        } catch (Exception e) {
            return false;
        }

        return false;
    }
}
