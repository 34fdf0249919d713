/*
 * Builds business POST requests from the device configuration. createRequest runs the subclass
 * prepare hook, adds common device and app parameters, optionally encrypts chosen parameters, then
 * builds the form POST inherited from FormRequest. The URL is the provider's base URL plus
 * getPath2, with a token query parameter when one exists. Encryption stores a key in encryptKey
 * that convertData later uses to decrypt an "encrypt_res" reply, so the same instance must create
 * the request before it converts the response. Both steps consult isEncrypted.
 */
package com.meituan.android.paycommon.lib.request;

import android.location.Location;
import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.meituan.android.paycommon.lib.analyse.PayAnalyse;
import com.meituan.android.paycommon.lib.assist.PayException;
import com.meituan.android.paycommon.lib.config.DeviceConfig;
import com.meituan.android.paycommon.lib.config.PayConfig;
import com.meituan.android.paycommon.lib.crypt.CryptAbTest;
import com.meituan.android.paycommon.lib.crypt.RequestCryptUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.IllegalFormatException;
import java.util.List;

import org.apache.commons.codec.binary.Base64;
import org.apache.http.client.methods.HttpUriRequest;
import org.json.JSONArray;

public abstract class BaseBusinessRequest<T> extends AsyncRequest<T> {

    /**
     * Read once from PayConfig in the constructor; when null, addCommonParams adds nothing and
     * buildUrl throws.
     */
    public DeviceConfig provider;

    /**
     * Set only by encryptParams when the crypt call succeeds, and read by convertData to decrypt
     * the reply; otherwise it keeps its earlier value.
     */
    private String encryptKey;

    public BaseBusinessRequest() {

        provider = PayConfig.getProvider();
    }

    @Override
    public HttpUriRequest createRequest() {
        // prepare runs first so subclass parameters exist before encryption picks keys; common
        // parameters are added before encryption, so they too can be encrypted if listed by
        // getEncryptKeys.
        prepare();
        addCommonParams();
        if (isEncrypted()) {
            encryptParams();
        }
        return buildPostRequest();
    }

    @Override
    public String buildUrl() throws IllegalFormatException {
        if (provider == null) {
            throw new NullPointerException("provider is null");
        }

        Uri.Builder uri = Uri.parse(getFullUrl()).buildUpon();

        // The token is appended only when non-empty, so an absent token adds no bare "token="
        // parameter.
        if (!TextUtils.isEmpty(provider.getToken())) {
            uri.appendQueryParameter("token", provider.getToken());
        }
        return uri.toString();
    }

    public String getFullUrl() {
        // No separator is inserted, so getPath2 and the base URL must fit together as given; this
        // form, without the token, is also used in analytics events.
        return provider.getBaseUrl() + getPath2();
    }

    /**
     * put replaces values, so any same-named keys set in prepare are overwritten. nb_location is
     * latitude and longitude joined by an underscore, e.g. 39.9 and 116.4 give "39.9_116.4".
     */
    private void addCommonParams() {
        if (provider != null) {
            getParams().put("nb_channel", provider.getChannel());
            getParams().put("nb_platform", provider.getPlatform());
            getParams().put("nb_osversion", provider.getOsVersion());
            getParams().put("nb_version", "2.8.0");
            Location location = provider.getLocation();
            if (location != null) {
                getParams().put("nb_location", location.getLatitude() + "_" + location.getLongitude());
            }
            getParams().put("nb_ci", provider.getCityId());
            getParams().put("nb_deviceid", provider.getDeviceId());
            getParams().put("nb_uuid", provider.getUuid());
            getParams().put("nb_app", provider.getAppName());
            getParams().put("nb_appversion", provider.getAppVersion());
            if (shouldAddFingerprint()) {
                getParams().put("nb_fingerprint", provider.getFingerprint());
            }
        }
    }

    /**
     * Subclasses override this to leave nb_fingerprint out of the parameters.
     */
    public boolean shouldAddFingerprint() {
        return true;
    }

    private void encryptParams() {
        List<String> encryptKeys = getEncryptKeys();
        // Duplicate names are removed through a HashSet, so order is not kept; strings and
        // encryptData are indexed together, so each name still pairs with its own ciphertext.
        List<String> ekeys = new ArrayList<>(new HashSet<>(encryptKeys));
        List<String> toEncryptKeys = new ArrayList<>();

        for (String key : ekeys) {
            if (getParams().containsKey(key)) {
                toEncryptKeys.add(key);
            }
        }

        if (!toEncryptKeys.isEmpty()) {
            String[] strings = toEncryptKeys.toArray(new String[]{});
            String[] objects = new String[strings.length];
            for (int i = 0; i < strings.length; i++) {
                objects[i] = getParams().get(strings[i]);
            }
            // Entries 0..n-1 replace the values in the same order, the second-to-last entry is
            // sent as encrypt_key and the last is kept locally, e.g. with two keys, indices 0 and
            // 1 replace values.
            String[] encryptData = RequestCryptUtils.wrapEncryptRequest(provider.getUuid(), String.valueOf(System.currentTimeMillis()), objects);
            // On failure the parameters stay plaintext and encryptKey is left unchanged; only an
            // analytics event records it.
            if (encryptData == null) {
                PayAnalyse.logEvent2("BaseBusinessRequest", "encrypt", "key list not empty", getFullUrl());
            } else {
                JSONArray array = new JSONArray();
                for (int i = 0; i < strings.length; i++) {
                    getParams().put(strings[i], encryptData[i]);
                    array.put(strings[i]);
                }

                getParams().put("encrypt_key", encryptData[encryptData.length - 2]);
                // Tells the server which parameters were replaced, as a JSON array such as
                // ["card","cvv"].
                getParams().put("encrypt_params", array.toString());
                encryptKey = encryptData[encryptData.length - 1];
            }
        } else {
            // With no listed keys present, a key pair is still requested with an empty value array
            // so the reply can be decrypted.
            String[] encryptedKey = RequestCryptUtils.wrapEncryptRequest(provider.getUuid(), String.valueOf(System.currentTimeMillis()), new String[0]);
            if (encryptedKey == null) {
                PayAnalyse.logEvent2("BaseBusinessRequest", "encrypt", "key list empty", getFullUrl());
            } else {
                getParams().put("encrypt_key", encryptedKey[encryptedKey.length - 2]);
                encryptKey = encryptedKey[encryptedKey.length - 1];
            }
        }
    }

    /**
     * Default lists nothing, so only encrypt_key is added when encryption is on.
     */
    public List<String> getEncryptKeys() {
        return new ArrayList<>();
    }

    @Override
    public T convertData(JsonElement data) throws IOException {
        if (!isEncrypted()) {
            return super.convertData(data);
        }
        String encryptString = null;
        // Only an object reply carrying "encrypt_res" is decrypted; any other shape falls back to
        // plain conversion.
        if (data.isJsonObject()) {
            JsonObject convertData = data.getAsJsonObject();
            if (convertData.has("encrypt_res")) {
                encryptString = convertData.get("encrypt_res").getAsString();
            }
        }
        if (encryptString != null) {
            // A payload that is not Base64 is rejected with a PayException of code -1 before any
            // decryption is tried.
            if (!Base64.isArrayByteBase64(encryptString.getBytes())) {
                throw new PayException(-1, "数据加载繁忙，请稍后再试", 2, "");
            }
            String[] decryptData = RequestCryptUtils.wrapDecryptRequest(encryptKey, new String[]{encryptString});
            if (decryptData == null) {
                PayAnalyse.logEvent2("BaseBusinessRequest", "decrypt", "convertDataElement", getFullUrl());
                throw new PayException(-1, "数据加载繁忙，请稍后再试", 2, "");
            } else {
                // Only the first decrypted string is used; it is parsed into the type found by
                // getResponseType.
                return gson.fromJson(decryptData[0], getResponseType());
            }
        } else {
            return super.convertData(data);
        }
    }

    public boolean isEncrypted() {
        return CryptAbTest.isEncryptEnabled();
    }

    public abstract String getPath2();
}
