/*
 * Describes the network request for the server's version info. It is a GET carrying the platform,
 * app name, numeric version code and channel as query parameters, and its "versioninfo" element is
 * converted to VersionInfo. It keeps no local copy: local returns null, store discards its input
 * and isLocalValid is false.
 */
package com.sankuai.mhotel.biz.update;

import android.net.Uri;
import android.net.Uri.Builder;

import com.google.gson.JsonElement;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;


public class UpdateInfoRequest extends BaseRequest<VersionInfo>{

    private final int versionCode;
    private final String channel;

    private static final String URL = "https://www.hotel-app.example/api/v2/appstatus";


    public UpdateInfoRequest(int versionCode,String channel){

        this.versionCode = versionCode;
        this.channel = channel;
    }

    @Override
    protected VersionInfo local() {
        return null;
    }

    @Override
    protected void store(VersionInfo entity) {

    }

    @Override
    protected String dataElementName() {
        return "versioninfo";
    }

    @Override
    public HttpUriRequest getHttpUriRequest() {
        final Builder builder = Uri.parse(URL).buildUpon();
        builder.appendQueryParameter("type", "android");
        builder.appendQueryParameter("name", "mhotel");
        // For versionCode 120 and channel "abc" the query becomes
        // type=android&name=mhotel&version=120&channel=abc; Uri.Builder encodes each value.
        builder.appendQueryParameter("version", String.valueOf(versionCode));
        builder.appendQueryParameter("channel", channel);

        return new HttpGet(builder.toString());
    }

    @Override
    protected VersionInfo convertDataElement(JsonElement rootJsonElement) {
        // A JSON null yields null instead of being passed to the base conversion, and the loader
        // then skips it as an empty response.
        return rootJsonElement.isJsonNull() ? null : super.convertDataElement(rootJsonElement);
    }

    @Override
    public boolean isLocalValid() {
        return false;
    }

    @Override
    public Uri getDataUri() {
        return null;
    }
}
