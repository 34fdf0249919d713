/*
 * Bridges this module to the Sniffer library. init wraps a SnifferInfoProvider in a SnifferConfig,
 * and the two report methods unpack a SnifferServiceModel into the matching Sniffer call.
 */
package com.sankuai.meituan.mapfoundation.sniffer;

import android.content.Context;
import android.support.annotation.NonNull;

import com.meituan.android.common.sniffer.Sniffer;
import com.meituan.android.common.sniffer.SnifferConfig;

public class SnifferUtils {
    public static void init(@NonNull final Context context, @NonNull final SnifferInfoProvider provider) {
        Sniffer.init(context, new SnifferConfig() {
            @NonNull
            @Override
            public String getUserId() {
                // Each getter calls the provider twice and turns null into an empty string, so the
                // config itself never returns null.
                return provider.getUserId() == null ? "" : provider.getUserId();
            }

            @Override
            public String getCityId() {
                return provider.getCityId() == null ? "" : provider.getCityId();
            }

            @Override
            public String getApkHash() {
                return provider.getApkHash() == null ? "" : provider.getApkHash();
            }
        });
    }

    public static void reportNormal(@NonNull String tag, @NonNull SnifferServiceModel serviceModel) {
        // A null model is dropped without reporting anything, even though the parameter is
        // annotated non-null.
        if (serviceModel == null) {
            return;
        }
        // The normal report omits describe; only reportSmell forwards it.
        Sniffer.normal(tag, serviceModel.module, serviceModel.type, serviceModel.log, serviceModel.weight, serviceModel.map);
    }

    public static void reportSmell(@NonNull String tag, @NonNull SnifferServiceModel serviceModel) {
        if (serviceModel == null) {
            return;
        }
        Sniffer.smell(tag, serviceModel.module, serviceModel.type, serviceModel.describe, serviceModel.log, serviceModel.weight, serviceModel.map);
    }
}
