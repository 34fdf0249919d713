/*
 * Redirects any subclass other than MainActivity to the home screen when it is opened by a URI
 * carrying the mHotelAwaken parameter, passing that URI on without the parameter. onCreate checks
 * for the parameter and the intent data, then builds the home intent. It attaches the cleaned URI
 * as the "awakenUri" extra, starts home and finishes itself. removeAwakenKey rebuilds the query
 * without the marker.
 */
package com.sankuai.mhotel.egg.component.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.sankuai.mhotel.biz.home.activity.MainActivity;
import com.sankuai.mhotel.egg.global.UriRoutes;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class AwakenBaseActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // MainActivity is the target of the redirect, so it never redirects itself.
        if (this instanceof MainActivity) {
            return;
        }
        Intent intent = getIntent();
        if (null == intent)
            return;

        UriRoutes.UriReader reader = new UriRoutes.UriReader(intent);
        if (!reader.hasParam("mHotelAwaken")) {
            return;
        }

        if (intent.getData() == null)
            return;

        Intent homeIntent;
        try {
            // Prefers the routed home URI; if no activity handles it, falls back to an explicit
            // MainActivity intent. CLEAR_TOP drops any activities above an existing home.
            homeIntent = new UriRoutes.ImhotelUriBuilder("home").toIntent();
            homeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        } catch (ActivityNotFoundException e) {
            homeIntent = new Intent(this, MainActivity.class);
            homeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }

        Uri uri = removeAwakenKey(intent.getData());
        if (uri != null) {
            homeIntent.putExtra("awakenUri", uri.toString());
        }

        startActivity(homeIntent);
        finish();
    }

    private Uri removeAwakenKey(Uri uri) {
        Set<String> queryNames = uri.getQueryParameterNames();
        UriRoutes.UriReader reader = new UriRoutes.UriReader(uri);
        Map<String, String> queryMap = new HashMap<>();
        for (String name : queryNames) {
            if (!TextUtils.equals(name, "mHotelAwaken")) {
                queryMap.put(name, reader.getParam(name));
            }
        }

        Uri.Builder builder = uri.buildUpon();
        builder.clearQuery();

        uri = builder.build();

        for (Map.Entry<String, String> entry : queryMap.entrySet()) {
            builder = uri.buildUpon();
            builder.appendQueryParameter(entry.getKey(), entry.getValue());
            uri = builder.build();
        }
        builder = uri.buildUpon();
        uri = builder.build();
        return uri;
    }
}
