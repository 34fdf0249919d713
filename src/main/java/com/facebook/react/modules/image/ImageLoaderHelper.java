/*
 * Takes the application context of the given context, passes it to q.j, and calls c on the result.
 */
package com.facebook.react.modules.image;

import android.content.Context;

import com.squareup.picasso.q;

public class ImageLoaderHelper {
    public static void clearMemory(Context context) {
        q.j(context.getApplicationContext()).c();
    }
}
