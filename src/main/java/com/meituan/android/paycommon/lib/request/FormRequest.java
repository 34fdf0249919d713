/*
 * Sends a request as a UTF-8 URL-encoded POST form. Parameters collect in the params map, prepare
 * lets subclasses fill them, and buildPostRequest turns every entry into a form pair posted to the
 * URL from buildUrl.
 */
package com.meituan.android.paycommon.lib.request;

import android.net.Uri;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.message.BasicNameValuePair;

public abstract class FormRequest<T> extends BaseRequest2<T> {
    /**
     * Public and returned directly by getParams, so changes through either reach buildPostRequest;
     * HashMap order leaves form field order unfixed.
     */
    public HashMap<String, String> params;

    public FormRequest() {
        params = new HashMap<>();
    }

    public Map<String, String> getParams() {
        return params;
    }

    public abstract String buildUrl();

    @Override
    public HttpUriRequest createRequest() {
        prepare();
        return buildPostRequest();
    }

    public HttpUriRequest buildPostRequest() {
        String url = Uri.parse(buildUrl()).buildUpon().toString();
        HttpPost post = null;
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        addParams(params, getParams());
        UrlEncodedFormEntity entity = null;
        try {
            // If UTF-8 were unsupported the entity would stay null and the post would carry no
            // body.
            entity = new UrlEncodedFormEntity(params, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        post = new HttpPost(url);
        post.setEntity(entity);
        return post;
    }

    private void addParams(List<BasicNameValuePair> params, Map<String, String> extra) {
        for (String key : extra.keySet()) {
            params.add(new BasicNameValuePair(key, (String) extra.get(key)));
        }
    }

    /**
     * No-op hook called before the body is built; subclasses add their parameters here.
     */
    public void prepare() {
    }
}
