/*
 * Reads the image URI from React Native round image views so the shared matcher can use it. Other
 * view types return null, and so does a missing source or URI.
 */
package com.meituan.android.common.weaver.impl.mrn;

import android.net.Uri;
import android.view.View;

import com.facebook.react.views.image.ImageSource;
import com.facebook.react.views.image.RCTRoundImageView;
import com.meituan.android.common.weaver.impl.natives.matchers.AbstractViewMatcher;

public class MNRCLSViewMatcher extends AbstractViewMatcher {
    @Override
    public String getImageSourceUri(View view) {
        if (view instanceof RCTRoundImageView) {
            ImageSource imageSource = ((RCTRoundImageView) view).getImageSource();
            if (imageSource != null) {
                Uri uri = imageSource.getSourceUri();
                // A source whose getSourceUri() is null yields null instead of throwing.
                return (uri != null) ? uri.toString() : null;
            }
        }
        return null;
    }
}
