/*
 * Fetches resource listings from the network and resolves a resource's bundle to a local path,
 * reporting both through listeners. fetchResourceList sends tagId and channel through a client
 * built from the config, asynchronously. It then parses data.resources into ElsaResourceInfo
 * entries keyed by the requested type. resolveLocalPath runs synchronously: it picks a
 * device-specific load strategy and asks a ResourceCenter for the path that matches the loaded
 * library version.
 */
package com.meituan.android.elsa.clipper.core;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.meituan.android.edfu.resource.ResourceCenter;
import com.meituan.android.edfu.utils.LogDispatcher;
import com.meituan.android.elsa.clipper.ClipperEnvironment;
import com.meituan.android.elsa.clipper.net.ElsaResourceClient;
import com.meituan.android.elsa.clipper.resourceloader.JsonUtil2;
import com.meituan.android.elsa.clipper.utils.ClipperDeviceUtils;
import com.meituan.elsa.bean.config.ElsaNetConfig;
import com.meituan.elsa.bean.resource.ElsaResourceInfo;
import com.meituan.elsa.enumation.ResourceType;
import com.meituan.elsa.intf.resource.ResourceListener;
import com.meituan.elsa.intf.resource.ResourceMapListener;
import com.meituan.elsa.soloader.ElsaLibraryManager;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.Callback;
import com.sankuai.meituan.retrofit2.Response;
import com.sankuai.meituan.retrofit2.ResponseBody;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ResourceManager {
    private ElsaNetConfig config;
    private ElsaResourceClient netClient;

    public ResourceManager(ElsaNetConfig config) {
        this.config = config;
        netClient = new ElsaResourceClient(config);
    }

    public void fetchResourceList(final int channel, final ResourceType resourceType,
                                  final ResourceMapListener<ElsaResourceInfo> listener) {
        // With a null listener the call does nothing and sends no request, since there is nowhere
        // to report.
        if (listener == null) {
            return;
        }
        if (resourceType == null) {
            listener.onError(-1001, "resourceType is null.");
            return;
        }
        Map<String, Object> params = new HashMap<>();
        // Example: channel 3 with a type whose tag id is 7 sends tagId=7 and channel=3.
        params.put("tagId", resourceType.getTagId());
        params.put("channel", channel);

        netClient.queryResources(params).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    JsonParser parser = new JsonParser();
                    // The top level must be a JSON object; the checks below then require data to
                    // be an object holding a resources array.
                    JsonObject elements = parser.parse(response.body().string()).getAsJsonObject();
                    // Any missing or wrongly typed level yields -1002 with no onLoaded, for
                    // example data present but resources an object rather than an array.
                    if (!elements.has("data") || !elements.get("data").isJsonObject()
                            || !elements.getAsJsonObject("data").has("resources")
                            || !elements.getAsJsonObject("data").get("resources").isJsonArray()) {
                        listener.onError(-1002, "response data error.");
                        return;
                    }
                    JsonArray dataArray = elements.getAsJsonObject("data").getAsJsonArray("resources");
                    // The array is written back to JSON text and read again with a list type
                    // token, which gives typed resource entries.
                    List<ElsaResourceInfo> data = JsonUtil2.fromJson2(
                            JsonUtil2.toJson2(dataArray), new TypeToken<List<ElsaResourceInfo>>() {}.getType());
                    // The map holds exactly one entry, under the requested type, so one map
                    // listener can serve requests for different types.
                    Map<ResourceType, List<ElsaResourceInfo>> map = new HashMap<>();
                    map.put(resourceType, data);
                    listener.onLoaded(map);
                } else {
                    // A response that is not successful forwards its HTTP status code and message
                    // unchanged to the listener.
                    LogDispatcher.warn("ElsaClipper_", "ElsaResourceLoader", "Request failed, error code: "
                            + response.code());
                    listener.onError(response.code(), response.message());
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                LogDispatcher.error("ElsaClipper_", "ElsaResourceLoader", "Resource tag request failed: "
                        + t.getMessage());
                // A transport failure with no response uses -1005 and the exception message, which
                // can be null.
                listener.onError(-1005, t.getMessage());
            }
        });
    }

    public void resolveLocalPath(Context context, ElsaResourceInfo resource, ResourceListener<String> listener) {
        if (listener == null) {
            return;
        }
        if (TextUtils.isEmpty(resource.ddBundleName)) {
            listener.onError(-1001, "DDBundle name invalid.");
            return;
        }

        ResourceCenter resCenter = new ResourceCenter(ClipperEnvironment.isDebug());
        // The strategy depends on the device, the bundle name and the resource's compatible
        // version. The lookup also keys on the native library version.
        int strategy = ClipperDeviceUtils.getLoadStrategy(context, "edfu", resource.ddBundleName, resource.compatVersion);
        String localPath = resCenter.getLocalPath(resource.ddBundleName, strategy,
                ElsaLibraryManager.getInstance().getVersion());
        // A null or empty path counts as missing and reports -1003.
        if (TextUtils.isEmpty(localPath)) {
            listener.onError(-1003, "localPath is invalid.");
        } else {
            listener.onLoaded(localPath);
        }
    }
}
