/*
 * Builds the HTTP POST that deletes an image, putting the account id and login token in the query
 * string and appending the converted delete parameters. The request keeps no local copy:
 * getDataUri and local return null, store does nothing, and isLocalValid is false, so the result
 * is never served from a cache.
 */
package com.sankuai.mhotel.egg.request.picture;

import android.net.Uri;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.bean.NoProguard;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;

import com.sankuai.mhotel.biz.update.BaseRequest;

@NoProguard
public class PictureImageDeleteRequest extends BaseRequest {

    public static ChangeQuickRedirect changeQuickRedirect;
    protected static final String API_LIST = "/image/delete?bizAcctId=%d&bizLoginToken=%s";
    private ImageDeleteParam param;

    public PictureImageDeleteRequest() {
    }

    public PictureImageDeleteRequest(ImageDeleteParam imageDeleteParam) {
        param = imageDeleteParam;
    }

    @Override
    public HttpUriRequest getHttpUriRequest() {
        // When a patch redirect is set and claims this method, its result is returned instead of
        // the URL built below.
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15271)) {
            return (HttpUriRequest) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15271);
        }
        // The URL is the base for key "hotel_app_v1", then the formatted path, then
        // convertParams(param); %d needs getUserId to return an integral value or String.format
        // throws.
        String url = apiProvider.get("hotel_app_v1") + String.format(API_LIST, accountProvider.getUserId(), accountProvider.getToken())
                + convertParams(this.param);
        return new HttpPost(url);
    }

    @Override
    public Uri getDataUri() {
        return null;
    }

    @Override
    protected void store(Object data) {
    }

    @Override
    protected Object local() {
        return null;
    }

    @Override
    public boolean isLocalValid() {
        return false;
    }

    /**
     * Being a non-static inner class, an instance can only be created through an enclosing
     * request.
     */
    @NoProguard
    public class ImageDeleteParam {
        public long id;
        public long poiId;
    }
}
