/*
 * Supplies map logo bitmaps for four int types, preferring a copy downloaded to local storage over
 * a bundled drawable. The constructor builds the network client and at once requests logo types 1,
 * 3 and 2 from configured URLs. Each LogoResponse writes the bytes to that type's file and stores
 * the URL in MapPreferences under the type name, so later requests for the same URL are skipped.
 * getLogo decodes lazily and caches per instance; type 4 is built by drawing types 1 and 3 side by
 * side.
 */
package com.sankuai.meituan.mapsdk.core.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.text.TextUtils;

import com.sankuai.meituan.mapfoundation.mapuuid.UuidHelper;
import com.sankuai.meituan.mapfoundation.starship.StarshipClient;
import com.sankuai.meituan.mapfoundation.starship.StarshipManager;
import com.sankuai.meituan.mapfoundation.starship.interceptor.CatMonitorInterceptor;
import com.sankuai.meituan.mapfoundation.starship.interceptor.RequestTimeInterceptor;
import com.sankuai.meituan.mapfoundation.storage.StorageUtils;
import com.sankuai.meituan.mapsdk.mapcore.config.MapConfig;
import com.sankuai.meituan.mapsdk.mapcore.net.NetClient;
import com.sankuai.meituan.mapsdk.mapcore.preference.MapPreferences;
import com.sankuai.meituan.mapsdk.mapcore.report.MapReporter;
import com.sankuai.meituan.mapsdk.mapcore.utils.HandlerUtils;
import com.sankuai.meituan.mapsdk.mapcore.utils.Logger2;
import com.sankuai.meituan.mapsdk.maps.MapsInitializer;
import com.sankuai.mhotel.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

// Logo types: 1 = Meituan, 2 = HERE, 3 = Mapbox, 4 = Meituan and Mapbox side by side
public class LogoImageProvider {

    /**
     * Holds the application context rather than the caller's, so a provider does not keep an
     * Activity alive.
     */
    public Context context;

    /**
     * The interceptor and net client are static: the first constructor creates them and every
     * later instance reuses them, while each instance gets its own StarshipClient.
     */
    @SuppressLint("StaticFieldLeak")
    public static CatMonitorInterceptor catInterceptor;

    public static NetClient netClient;

    public StarshipClient starshipClient;

    /**
     * Per-instance cache keyed by logo type; once a type is stored here, a file downloaded later
     * is not read until a new provider is built.
     */
    public Map<Integer, Bitmap> logoCache;

    public LogoImageProvider(Context context) {
        logoCache = new HashMap<>();
        this.context = context.getApplicationContext();
        if (catInterceptor == null) {
            catInterceptor = new CatMonitorInterceptor(this.context, MapsInitializer.getCatAppId(), UuidHelper.getUuid(), "4.1225.402");
        }
        if (netClient == null) {
            netClient = new NetClient();
        }
        starshipClient = StarshipManager.createClient(true, catInterceptor, netClient, RequestTimeInterceptor.getInstance());
        // Runs inside the constructor, so every new provider may issue up to three network
        // requests.
        preloadLogos();
    }

    /**
     * The requests are asynchronous, so these logos usually land on disk for a later getLogo, not
     * for this instance's first call.
     */
    private void preloadLogos() {
        loadLogo(1);
        loadLogo(3);
        loadLogo(2);
    }

    /**
     * Types with no URL branch, including 4, return without a request, since type 4 is only
     * composed locally.
     */
    private void loadLogo(final int type) {
        String url;
        if (type == 1) {
            url = MapConfig.getMtLightLogoUrl();
        } else if (type == 3) {
            url = MapConfig.getMapboxLightLogoUrl();
        } else if (type == 2) {
            url = MapConfig.getHereLightLogoUrl();
        } else {
            return;
        }

        if (TextUtils.isEmpty(url)) {
            return;
        }
        // The suffix is added before the comparison below, so the value kept in preferences also
        // carries it.
        url += "@3";

        String currentUrl = MapPreferences.getInstance().getString(getLogoTypeName(type));
        // Skips the download when this exact URL was already stored, meaning its file was written
        // by an earlier successful response.
        if (TextUtils.isEmpty(url) || url.equals(currentUrl)) {
            return;
        }
        Uri uri = Uri.parse(url);
        // Rebuilds the URL without its query string and passes each query parameter separately, so
        // the client puts them back on the request itself.
        String requestUrl = uri.getScheme() + "://" + uri.getAuthority() + uri.getPath();
        Map<String, Object> params = new HashMap<>();
        for (String key : uri.getQueryParameterNames()) {
            params.put(key, uri.getQueryParameter(key));
        }

        LogoResponse response = new LogoResponse(type, url);
        starshipClient.request(requestUrl, null, params, response);
    }

    /**
     * Returns null for any type outside 1 to 4; a null also comes back for type 4 when either part
     * fails to decode.
     */
    public Bitmap getLogo(int type) {
        Bitmap bitmap = logoCache.get(type);
        if (bitmap != null) {
            return bitmap;
        }
        if (type == 1 ||
                type == 3 ||
                type == 2 ||
                type == 4) {

            return type != 4 ? decodeLogo(type) : composeLogos();

        } else {
            return null;
        }
    }

    private Bitmap decodeLogo(int type) {
        Bitmap bitmap = logoCache.get(type);
        if (bitmap != null) {
            return bitmap;
        }
        Bitmap logo;
        File file;
        if (type == 1) {
            file = StorageUtils.getFile("map_sdk", "map_logo/mt_light", false);
        } else if (type == 3) {
            file = StorageUtils.getFile("map_sdk", "map_logo/mapbox_light", false);
        } else if (type == 2) {
            file = StorageUtils.getFile("map_sdk", "map_logo/here_light", false);
        } else {
            return null;
        }

        // 下载的logo优先
        if (file != null && file.exists() && file.length() > 0) {
            logo = BitmapFactory.decodeFile(file.getAbsolutePath());
            Logger2.info("[DynamicLogo] Read cache logo resource, type=" + getLogoTypeName(type));
        } else {
            logo = BitmapFactory.decodeResource(context.getResources(), getDefaultLogoRes(type));
            Logger2.info("[DynamicLogo] Read default logo resource, type=" + getLogoTypeName(type));
        }
        // The bitmap is cached even when decoding returned null, so a null result sticks for this
        // type until a new provider is built.
        logoCache.put(type, logo);
        return logo;
    }

    private Bitmap composeLogos() {
        Bitmap bitmap = logoCache.get(4);
        if (bitmap != null) {
            return bitmap;
        }
        Bitmap mtLogo = decodeLogo(1);
        Bitmap mapboxLogo = decodeLogo(3);
        if (mtLogo == null || mapboxLogo == null) {
            return null;
        }
        int mtWidth = mtLogo.getWidth();
        int mtHeight = mtLogo.getHeight();
        int mapboxWidth = mapboxLogo.getWidth();
        int mapboxHeight = mapboxLogo.getHeight();
        int mergeHeight = Math.max(mtHeight, mapboxHeight);
        // Lays the two logos out with a 20 px gap and centres each one vertically; e.g. type 1 at
        // 100x30 and type 3 at 80x40 give a 200x40 bitmap, with type 1 at (0, 5) and type 3 at
        // (120, 0).
        bitmap = Bitmap.createBitmap(mapboxWidth + mtWidth + 20, mergeHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawBitmap(mtLogo, 0, (mergeHeight - mtHeight) / 2.0f, null);
        canvas.drawBitmap(mapboxLogo, mtWidth + 20, (mergeHeight - mapboxHeight) / 2.0f, null);
        logoCache.put(4, bitmap);
        return bitmap;
    }

    /**
     * These names are the MapPreferences keys that hold each type's downloaded URL; an unknown
     * type maps to an empty key.
     */
    public static String getLogoTypeName(int type) {
        return type == 1 ? "mt_light"
                : type == 3 ? "mapbox_light"
                : type == 2 ? "here_light"
                : type == 4 ? "mt_mapbox_light" : "";
    }

    /**
     * Any type other than 3 or 2 falls back to the type 1 drawable.
     */
    private int getDefaultLogoRes(int type) {
        return type == 3 ? R.drawable.mtmapsdk_mapbox_logo
                : type == 2 ? R.drawable.here_map_logo
                : R.drawable.mtmapsdk_map_logo;
    }


    /**
     * Callback for one download, carrying the type and the full URL so the URL can be stored once
     * the file is written.
     */
    public static class LogoResponse implements StarshipClient.TypeToken2<byte[]> {

        public int logoType;

        public String url;

        public LogoResponse(int logoType, String url) {
            this.logoType = logoType;
            this.url = url;
        }

        @Override
        public void onResponse(int statusCode, Map<String, Object> headers, final byte[] body) {
            // Non-200 replies are dropped without a report, so preferences keep the old URL and
            // the next loadLogo tries again.
            if (statusCode != 200) {
                return;
            }

            // The file write is handed to HandlerUtils rather than done inside the network
            // callback.
            HandlerUtils.post(new Runnable() {
                @Override
                public void run() {
                    writeToLocal(body);
                }
            });
        }

        private void writeToLocal(byte[] body) {
            if (body == null || body.length == 0) {
                MapReporter.report(6, null, 3, "no_key", "LogoImageProvider$LogoResponse#writeToLocal", 1100,
                        "[DynamicLogo] Response is empty, url=" + url);
                return;
            }
            // Checked again at write time because two providers may have requested the same URL;
            // the first write to finish wins.
            String currentUrl = MapPreferences.getInstance().getString(getLogoTypeName(logoType));
            if (url.equals(currentUrl)) {
                Logger2.info("[DynamicLogo] Repetitive download, url=" + url);
                return;
            }

            File file;
            if (logoType == 1) {
                file = StorageUtils.getFile("map_sdk", "map_logo/mt_light", false);
            } else if (logoType == 3) {
                file = StorageUtils.getFile("map_sdk", "map_logo/mapbox_light", false);
            } else if (logoType == 2) {
                file = StorageUtils.getFile("map_sdk", "map_logo/here_light", false);
            } else {
                return;
            }

            if (file == null) {
                return;
            }

            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(body);
                // The URL is saved only after the bytes are written, so a failed write leaves no
                // record and allows a retry.
                MapPreferences.getInstance().putString(getLogoTypeName(logoType), url);
                Logger2.info("[DynamicLogo] Write logo resource to local successfully, url=" + url);
            } catch (IOException e) {
                MapReporter.report(6, null, 3, "no_key", "LogoImageProvider$LogoResponse#writeToLocal", 1101,
                        "[DynamicLogo] Download failed, url=" + url + ", errorMsg=" + e);
                // Deletes a partly written file so that decodeLogo's exists and length check falls
                // back to the bundled drawable.
                if (file.exists()) {
                    file.delete();
                }
            }
        }

        @Override
        public void onFailure(Exception e) {
            // Reported with the same code, 1100, as an empty body, and the URL is not stored, so a
            // later provider retries.
            MapReporter.report(6, null, 3, "no_key", "LogoImageProvider$LogoResponse#onFailure", 1100,
                    "[DynamicLogo] Download failed, url=" + url + ", errorMsg=" + e);

        }
    }
}
