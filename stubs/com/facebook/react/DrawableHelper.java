// Stand-in for the app maker's React Native fork class DrawableHelper: a dio:// image is read from the unpacked bundle file at the uri's path (there is no dio archive reader on this host).
package com.facebook.react;

import android.content.Context;
import android.net.Uri;

import com.squareup.picasso.ai;
import com.squareup.picasso.v;

import java.io.File;

public class DrawableHelper {

    public static ai getRequestFromDioFile(Context context, Uri dioUri) {
        if (context == null || dioUri == null || dioUri.getPath() == null) {
            return null;
        }
        return v.k(context.getApplicationContext()).a(Uri.fromFile(new File(dioUri.getPath())));
    }
}
