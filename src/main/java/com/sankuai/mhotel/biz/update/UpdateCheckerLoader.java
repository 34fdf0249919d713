/*
 * Fetches version info and update properties in one background task and merges them into a
 * VersionCombo. Both requests go through MultiRequestLoader with network origin, which returns a
 * map from each request to its response or to an Exception. The result is null when the map is
 * null or when no usable version info came back.
 */
package com.sankuai.mhotel.biz.update;

import android.content.Context;

import com.sankuai.mhotel.egg.global.DensityUtils;
import com.sankuai.model.Request;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import roboguice.util.RoboAsyncTask;


public class UpdateCheckerLoader extends RoboAsyncTask<VersionCombo> {

    protected UpdateCheckerLoader(Context context) {
        super(context);
    }

    @Override
    public VersionCombo call() {

        VersionCombo combo = null;

        final List<Request> versionInfoRequest = new ArrayList<Request>();
        versionInfoRequest.add(
                new UpdatePropertyRequest(DensityUtils.versionName, DensityUtils.channel)
        );
        versionInfoRequest.add(
                new UpdateInfoRequest(DensityUtils.versionCode, DensityUtils.channel)
        );
        final MultiRequestLoader multiLoader = new MultiRequestLoader(versionInfoRequest);
        final Map<Request, Object> combResponses = multiLoader.load(Request.Origin.NET);

        if (combResponses != null) {
            final Set<Map.Entry<Request, Object>> entrys = combResponses.entrySet();
            VersionInfo versionInfo = null;
            UpdateProperties properties = null;

            for (Map.Entry<Request, Object> entry : entrys) {
                // Failed or empty responses are skipped, so one request failing still leaves the
                // other's result usable.
                if (entry.getValue() == null || entry.getValue() instanceof Exception) {
                    continue;
                }
                if (entry.getKey() instanceof UpdatePropertyRequest) {
                    properties = (UpdateProperties) entry.getValue();
                }
                if (entry.getKey() instanceof UpdateInfoRequest) {
                    versionInfo = (VersionInfo) entry.getValue();
                }
            }
            // Version info is required: properties alone produce no combo. Without properties the
            // combo keeps its default UpdateProperties, with prompt and force both false.
            if (versionInfo != null) {
                combo = new VersionCombo();
                combo.setVersionInfo(versionInfo);
            }

            if (properties != null && combo != null) {
                combo.setUpdateProperties(properties);
            }
        }

        return combo;
    }

}
