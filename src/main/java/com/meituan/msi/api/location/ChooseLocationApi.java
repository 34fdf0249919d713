/*
 * Lets the user pick a place by firing a VIEW intent at an in-app deep link built from the
 * configured scheme and path. The pick page is started for a result with request code 97.
 * onActivityResult turns the returned Intent into a ChooseLocationResponse, either from a JSON
 * string extra or from separate typed extras, and reports success or an error through the
 * ApiContext. buildTargetPath supplies the page path and adds the start coordinates when both are
 * given.
 */
package com.meituan.msi.api.location;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meituan.msi.MsiApp;
import com.meituan.msi.addapter.location.ChooseLocationParam;
import com.meituan.msi.addapter.location.ChooseLocationResponse;
import com.meituan.msi.addapter.location.IChooseLocation;
import com.meituan.msi.annotations.MsiApiDefaultImpl;
import com.meituan.msi.api.MsiApiExtension;
import com.meituan.msi.api.ApiError;
import com.meituan.msi.bean.ApiContext;
import com.meituan.msi.context.IMsiContext;
import com.meituan.msi.log.MsiLog;
import com.meituan.msi.util.ErrorFormatter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class ChooseLocationApi implements IChooseLocation, MsiApiExtension {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Object lock;

    /**
     * When a patch replacement takes over construction, lock is not assigned and stays null.
     */
    public ChooseLocationApi() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "61091863bbd92a89cccfd5c829681fcd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "61091863bbd92a89cccfd5c829681fcd");
        } else {
            this.lock = new Object();
        }
    }

    @Override
    @MsiApiDefaultImpl
    public void chooseLocation(@NonNull ChooseLocationParam param, @NonNull final IMsiContext context) {
        if (PatchProxy.isSupport(new Object[]{param, context}, this, changeQuickRedirect, false, "4374e78ba232eb0bad7310b2445244c6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{param, context}, this, changeQuickRedirect, false, "4374e78ba232eb0bad7310b2445244c6");
            return;
        }

        // An invalid param ends the call before any intent is built, so no page is opened.
        if (!param.isValid()) {
            context.onError("latitude or longitude is out of range", ApiError.errorForCode(29999));
            return;
        }

        String scheme = MsiApp.config().scheme();
        String path = MsiApp.config().path();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        String schemeStr = scheme + "://" + (TextUtils.isEmpty(path) ? "" : path + "/") + "msc";
        String targetPath = buildTargetPath(param);
        // appendQueryParameter encodes targetPath, so its own "?", "=" and "&" reach the page
        // escaped inside a single parameter.
        Uri schemeUri = Uri.parse(schemeStr).buildUpon()
                .appendQueryParameter("appId", "YOUR_APP_ID")
                .appendQueryParameter("targetPath", targetPath)
                .build();
        intent.setData(schemeUri);
        // setPackage limits intent resolution to activities in this app's own package, so another
        // installed app cannot answer the link.
        intent.setPackage(MsiApp.context().getPackageName());

        // The page is started for a result rather than with a plain start, so the chosen place can
        // come back with the result code and Intent.
        context.startActivityForResult(intent, 97);
    }

    @Override
    public void onActivityResult(int resultCode, final Intent data, ApiContext apiContext) {
        if (PatchProxy.isSupport(new Object[]{resultCode, data, apiContext}, this, changeQuickRedirect, false, "9a6ff9bd079e378b4c6288a1494981f7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{resultCode, data, apiContext}, this, changeQuickRedirect, false, "9a6ff9bd079e378b4c6288a1494981f7");
            return;
        }

        // A cancelled page is reported as an error with code 101 and message "cancel", not as an
        // empty success.
        if (resultCode == Activity.RESULT_CANCELED) {
            apiContext.onError(101, "cancel", ApiError.errorFor(10001));
            return;
        }

        if (resultCode == Activity.RESULT_OK) {
            ChooseLocationResponse response = new ChooseLocationResponse();
            // RESULT_OK with no Intent still counts as success; the response keeps its default
            // field values.
            if (data == null) {
                MsiLog.info("chooseLocation result is null");
                apiContext.onSuccess(response);
                return;
            }
            // The page may answer in two formats: a JSON string under "resultData", or separate
            // latitude, longitude, name and address extras.
            String resultData = data.getStringExtra("resultData");
            if (!TextUtils.isEmpty(resultData)) {
                try {
                    JSONObject jsonLocation = new JSONObject(resultData);
                    // A wrapper object is unwrapped. For example,
                    // {"resultContent":{"latitude":31.2,"longitude":121.4,"name":"A"}} yields
                    // latitude 31.2, longitude 121.4, name "A", and address "A".
                    if (jsonLocation.has("resultContent")) {
                        // optJSONObject returns null when resultContent is not an object. The null
                        // check below then skips filling, and the call still succeeds with default
                        // fields.
                        jsonLocation = jsonLocation.optJSONObject("resultContent");
                    }

                    if (jsonLocation != null) {
                        response.latitude = jsonLocation.optDouble("latitude", 0);
                        response.longitude = jsonLocation.optDouble("longitude", 0);
                        response.name = jsonLocation.optString("name");
                        // address falls back to name only when the key is absent; an address that
                        // is present but empty stays empty.
                        response.address = jsonLocation.has("address") ? jsonLocation.optString("address") : response.name;
                    }

                } catch (JSONException exp) {
                    // Malformed JSON is logged and ends the call with an error, so onSuccess is
                    // never reached on this path.
                    MsiLog.info(ErrorFormatter.format("chooseLocation", exp));
                    apiContext.onError(exp.toString(), ApiError.errorForCode(57991));
                    return;
                }
            } else {
                // Missing extras give 0.0 for the coordinates and null for name and address.
                response.latitude = data.getDoubleExtra("latitude", 0.0);
                response.longitude = data.getDoubleExtra("longitude", 0.0);
                response.name = data.getStringExtra("name");
                response.address = data.getStringExtra("address");
            }
            apiContext.onSuccess(response);
        } else {
            // Any result code other than OK or cancelled, such as a custom code set by the page,
            // becomes error 500.
            apiContext.onError(500, "resultCode is not ok", ApiError.errorForCode(20001));
        }
    }

    /**
     * Builds the page path "/index" and adds the start coordinates as query parameters; for
     * example, latitude 31.2 and longitude 121.4 give "/index?latitude=31.2&longitude=121.4".
     */
    private String buildTargetPath(ChooseLocationParam param) {
        if (PatchProxy.isSupport(new Object[]{param}, this, changeQuickRedirect, false, "cb0644d33e13d93ed016c6d4a298a942", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{param}, this, changeQuickRedirect, false, "cb0644d33e13d93ed016c6d4a298a942");
        }

        try {
            Uri.Builder targetPathBuilder = new Uri.Builder().path("/index");
            // Both coordinates must be present; if only one is set, neither is added.
            if (param.latitude != null && param.longitude != null) {
                targetPathBuilder.appendQueryParameter("latitude", URLEncoder.encode(String.valueOf(param.latitude), "UTF-8"))
                        .appendQueryParameter("longitude", URLEncoder.encode(String.valueOf(param.longitude), "UTF-8"));
            }
            return targetPathBuilder.build().toString();
        } catch (UnsupportedEncodingException exception) {
            // On an encoding failure the bare "/index" path is returned, so the page still opens,
            // just without start coordinates.
            MsiLog.info("buildTargetPath exception : " + exception.getMessage());
            Uri.Builder targetPathBuilder = new Uri.Builder().path("/index");
            return targetPathBuilder.build().toString();
        }
    }
}
