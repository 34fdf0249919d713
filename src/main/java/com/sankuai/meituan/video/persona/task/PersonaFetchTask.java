/*
 * Fetches video persona configuration from a remote service, applies it to PersonaConfigManager
 * and mirrors it into the MT-VOD CIPStorage area. run() completes at once when the A/B test is
 * off. Otherwise it may send a request with the fixed "ks" value when live is enabled, and always
 * sends one carrying the A/B test's config string. The first response feeds the "ksconfigall"
 * string; the second is parsed into a hardware-decode model and optionally cached raw. Only the
 * second request's callbacks call complete(), so the task's completion follows that request alone.
 */
package com.sankuai.meituan.video.persona.task;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.Response;
import com.sankuai.meituan.video.persona.PersonaAbTest;
import com.sankuai.meituan.video.persona.PersonaConfigHWDecodeModel;
import com.sankuai.meituan.video.persona.PersonaConfigManager;
import com.sankuai.meituan.video.persona.PersonaDeviceInfo;
import com.sankuai.meituan.video.persona.PersonaJsonParser;
import com.sankuai.meituan.video.persona.PersonaManager;
import com.sankuai.meituan.video.persona.network.PersonaServiceUtil;
import com.sankuai.meituan.video.persona.network.VideoPersonaConfigFetchRequestBean;
import com.sankuai.meituan.video.persona.network.VideoPersonaResponseBean;

import org.json.JSONObject;

public class PersonaFetchTask extends PersonaTask {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Used only to open the MT-VOD storage from the response callbacks, so it is held for the life
     * of the task.
     */
    private Context context;

    public PersonaFetchTask(PersonaManager manager, Context context) {
        super(manager);
        Object[] objArr = {manager, context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When PatchProxy reports a replacement for this constructor, the replacement runs instead
        // and the context field below is left unset.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "22ccdfa72fac9d8f946ec9c28199b90f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "22ccdfa72fac9d8f946ec9c28199b90f");
            return;
        }
        this.context = context;
    }

    @Override
    public void run() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b2ccda3951ac4605f0f761a6568882e1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b2ccda3951ac4605f0f761a6568882e1");
        } else if (!PersonaAbTest.getInstance().isEnabled()) {
            // With the A/B test off the task still completes, but with no request sent.
            complete();
        } else {
            PersonaManager manager = PersonaManager.getInstance();
            if (manager.isKsLiveEnabled()) {
                // The live request carries the fixed "ks" value where the main request carries the
                // A/B test config. Its callback never calls complete(), so it neither delays nor
                // signals the task's completion.
                PersonaServiceUtil.fetchConfig(new VideoPersonaConfigFetchRequestBean("vod", "ks", PersonaDeviceInfo.getDeviceInfo(PersonaManager.getInstance().getAppContext()), PersonaDeviceInfo.getDeviceId(), ""), new com.sankuai.meituan.retrofit2.f<VideoPersonaResponseBean>() {
                    public ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onResponse(Call<VideoPersonaResponseBean> call, Response<VideoPersonaResponseBean> response) {
                        Object[] objArr = {call, response};
                        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "045b64dae90d1c0d0e3ce5ee636e649d", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "045b64dae90d1c0d0e3ce5ee636e649d");
                            return;
                        }
                        try {
                            // A null body, data or result throws here, and the catch below logs
                            // it, leaving config and cache untouched.
                            String content = response.body().data.result.content;
                            // optString yields an empty string when the key is absent, so a
                            // response without "ksconfigall" is skipped by the check below.
                            // Content that is not a JSON object throws into the catch.
                            String allConfig = new JSONObject(content).optString("ksconfigall");
                            if (!TextUtils.isEmpty(allConfig)) {
                                // The in-memory config is set before the cache write, so the
                                // running session keeps the new value even if the storage call
                                // throws.
                                PersonaConfigManager.getInstance().setConfig(allConfig);
                                // Written under a key distinct from the one the main request
                                // writes, so the two cached configs don't overwrite each other.
                                CIPStorageCenter.instance(PersonaFetchTask.this.context, "MT-VOD").setString("MT_VOD_PERSONA_CACHE_CONFIG_ALL_KEY", allConfig);
                            }
                        } catch (Exception e) {
                            Log.d("PersonaFetchTask", "onResponse: error cause by " + e.toString());
                        }
                    }

                    @Override
                    public void onFailure(Call<VideoPersonaResponseBean> call, Throwable th) {
                        Object[] objArr = {call, th};
                        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "98aeebc6150c2c2b3cbba43f0340189e", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "98aeebc6150c2c2b3cbba43f0340189e");
                            return;
                        }
                        // Failure here is only logged; the main request below is sent regardless
                        // and still drives completion.
                        Log.d("PersonaFetchTask", "onFailure: " + th.toString());
                    }
                });
            }
            PersonaServiceUtil.fetchConfig(new VideoPersonaConfigFetchRequestBean("vod", PersonaAbTest.getInstance().getAbTestConfig(), PersonaDeviceInfo.getDeviceInfo(PersonaManager.getInstance().getAppContext()), PersonaDeviceInfo.getDeviceId(), ""), new com.sankuai.meituan.retrofit2.f<VideoPersonaResponseBean>() {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onResponse(Call<VideoPersonaResponseBean> call, Response<VideoPersonaResponseBean> response) {
                    Object[] objArr = {call, response};
                    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "fb22e692242aa0ba5ae5c59cf21709f4", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "fb22e692242aa0ba5ae5c59cf21709f4");
                        return;
                    }
                    try {
                        String content = response.body().data.result.content;
                        // Content that doesn't parse throws into the catch. A model that comes out
                        // null, or has a null config, leaves the previously set model in place.
                        PersonaConfigHWDecodeModel hwDecodeEntity = PersonaJsonParser.gson.fromJson(content, PersonaConfigHWDecodeModel.class);
                        if (!(hwDecodeEntity == null || hwDecodeEntity.config == null)) {
                            PersonaConfigManager.getInstance().setHwDecodeModel(hwDecodeEntity);
                        }
                        // Only the raw-content cache depends on this flag; the decode model above
                        // is applied either way.
                        if (PersonaManager.getInstance().isKsGlobalEnabled()) {
                            Log.d("PersonaFetchTask", "writeCache: " + content);
                            CIPStorageCenter.instance(PersonaFetchTask.this.context, "MT-VOD").setString("MT_VOD_PERSONA_CACHE_KEY", content);
                        } else {
                            Log.d("PersonaFetchTask", "not need write cache；the cache:" + content);
                        }
                    } catch (Exception e) {
                        Log.d("PersonaFetchTask", "onResponse: error cause by " + e.toString());
                    } finally {
                        // Because complete() sits in finally, it runs whether parsing succeeded or
                        // threw, including on a null body.
                        PersonaFetchTask.this.complete();
                    }
                }

                @Override
                public void onFailure(Call<VideoPersonaResponseBean> call, Throwable th) {
                    Object[] objArr = {call, th};
                    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "dd605ca8dfee0835b9497f8616b5a8f9", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "dd605ca8dfee0835b9497f8616b5a8f9");
                        return;
                    }
                    Log.d("PersonaFetchTask", "onFailure: " + th.toString());
                    // A failed request completes the task too, leaving any earlier model and
                    // cached content as they were.
                    PersonaFetchTask.this.complete();
                }
            });
        }
    }
}
