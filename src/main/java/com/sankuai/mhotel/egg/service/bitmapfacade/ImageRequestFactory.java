/*
 * Creates image requests: with binds a context, then each load method starts a RequestBuilder from
 * a URL string, Uri or resource id.
 */
package com.sankuai.mhotel.egg.service.bitmapfacade;

import android.content.Context;
import android.net.Uri;

public interface ImageRequestFactory {
    ImageRequestFactory with(Context context);

    RequestBuilder loadFromString(String url, Object... lifecycles);

    RequestBuilder loadFromUri(Uri uri, Object... lifecycles);

    RequestBuilder loadFromResource(int id, Object... lifecycles);
}
