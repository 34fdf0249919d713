/*
 * Describes the request for update properties, the prompt and force flags. It is sent as a GET
 * with the version name, app name, platform and channel. Like UpdateInfoRequest it keeps no local
 * copy, but it converts the data element by hand.
 */
package com.sankuai.mhotel.biz.update;

import android.net.Uri;
import android.net.Uri.Builder;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;


public class UpdatePropertyRequest extends BaseRequest<UpdateProperties> {

    private final String appVersion;
    private final String channel;

    private static final String URL = "https://api.mobile.hotel-app.example/config/v1/update.json";

    public UpdatePropertyRequest(String appVersion, String channel) {

        this.appVersion = appVersion;
        this.channel = channel;
    }

    @Override
    protected UpdateProperties local() {
        return null;
    }

    @Override
    protected void store(final UpdateProperties entity) {

    }

    @Override
    public Uri getDataUri() {
        return null;
    }

    @Override
    public boolean isLocalValid() {
        return false;
    }

    @Override
    protected UpdateProperties convertDataElement(JsonElement dataElement) {
        // The data element must be a JSON object with both keys present; a missing key makes get
        // return null, and getAsInt then throws. Each flag is true only for the value 1, so 0 and
        // 2 both give false.
        final JsonObject jsonObject = dataElement.getAsJsonObject();

        final UpdateProperties property = new UpdateProperties();
        property.prompt = jsonObject.get("prompt").getAsInt() == 1;
        property.force = jsonObject.get("force").getAsInt() == 1;
        return property;
    }

    @Override
    public HttpUriRequest getHttpUriRequest() {
        final Builder builder = Uri.parse(URL).buildUpon();
        // The version name, not the version code, is sent under the parameter "name".
        builder.appendQueryParameter("name", appVersion);
        builder.appendQueryParameter("app", "mhotel");
        builder.appendQueryParameter("type", "android");
        builder.appendQueryParameter("channel", channel);
        return new HttpGet(builder.toString());
    }


}
