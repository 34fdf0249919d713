package com.sankuai.meituan.video.persona.task;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.video.persona.PersonaConfigHWDecodeModel;
import com.sankuai.meituan.video.persona.PersonaDeviceInfo;
import com.sankuai.meituan.video.persona.PersonaFlags;
import com.sankuai.meituan.video.persona.PersonaJsonParser;
import com.sankuai.meituan.video.persona.PersonaManager;
import com.sankuai.meituan.video.persona.network.PersonaServiceUtil;
import com.sankuai.meituan.video.persona.network.VideoPersonaConfigUploadRequestBean;

import java.util.Objects;

import org.json.JSONObject;

/**
 * Reads the player config map stored in shared preferences, extracts the vod and live
 * hardware-decode configs, and uploads them tagged with source "ks".
 */
public class PersonaHwConfigUploadTask extends PersonaTask {
	public static ChangeQuickRedirect changeQuickRedirect;
	public PersonaHwConfigUploadTask(PersonaManager personamanager)
    {
        super(personamanager);
    	if(PatchProxy.isSupport(new Object[] {personamanager}, this, changeQuickRedirect, false, "4e47bf787135c7f3acf0aeb64a266f10", 4611686018427387904L)) {
			PatchProxy.accessDispatch(new Object[] {personamanager}, this, changeQuickRedirect, false, "4e47bf787135c7f3acf0aeb64a266f10");
			return;
		}
    }

    @Override
    public void run()
    {
    	if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0b6f21d2ac0fb7621f04b9c2e5871985", 4611686018427387904L)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0b6f21d2ac0fb7621f04b9c2e5871985");
			return;
		}
        // With hornEnabled off, nothing is read or uploaded and the chain moves straight on.
        if(!PersonaFlags.hornEnabled)
            complete();
        else
        {
            Context context = PersonaManager.getInstance().getAppContext();
            try
            {
                // A missing key yields "", which the empty check below catches.
                String configMap = context.getSharedPreferences("azeroth.xml", 0).getString("KEY_SDK_CONFIG_MAP", "");
                if(TextUtils.isEmpty(configMap))
                {
                    complete();
                    return;
                }
                JSONObject configJson = new JSONObject(configMap);
                // Each player section is a JSON string nested inside the map and is parsed a
                // second time. A missing "config" object throws from requireNonNull, and that or
                // any JSON error lands in the catch below, which skips the upload.
                String vodConfig = Objects.requireNonNull(new JSONObject(configJson.optString("ksvodplayer")).optJSONObject("config")).optString("vodHWCodecConfig", "");
                String liveConfig = Objects.requireNonNull(new JSONObject(configJson.optString("ksliveplayer")).optJSONObject("config")).optString("benchmarkHwConfig", "");
                // Gson returns null for an empty string, so an absent vodHWCodecConfig or
                // benchmarkHwConfig leaves that sub-config null in the model.
                PersonaConfigHWDecodeModel.VodHwPlayerConfig vodhwplayerconfig = PersonaJsonParser.gson.fromJson(vodConfig, PersonaConfigHWDecodeModel.VodHwPlayerConfig.class);
                PersonaConfigHWDecodeModel.LiveHwPlayerConfig liveplayerconfig = PersonaJsonParser.gson.fromJson(liveConfig, PersonaConfigHWDecodeModel.LiveHwPlayerConfig.class);
                PersonaConfigHWDecodeModel model = new PersonaConfigHWDecodeModel(vodhwplayerconfig, liveplayerconfig);
                // With abTestEnabled, the whole raw map is added under "ksconfigall", so the
                // uploaded data string grows with the size of that map.
                if(PersonaFlags.abTestEnabled)
                {
                    // attach the complete raw SDK config map to the uploaded model
                    JSONObject modelJson = new JSONObject(PersonaJsonParser.gson.toJson(model));
                    modelJson.put("ksconfigall", configMap);
                    String data = modelJson.toString();
                    PersonaServiceUtil.uploadConfig(new VideoPersonaConfigUploadRequestBean("vod", "ks", PersonaDeviceInfo.getSocName(context), PersonaDeviceInfo.getDeviceType(), data));
                } else
                {
                    PersonaServiceUtil.uploadConfig(new VideoPersonaConfigUploadRequestBean("vod", "ks", PersonaDeviceInfo.getSocName(context), PersonaDeviceInfo.getDeviceType(), PersonaJsonParser.gson.toJson(model)));
                }
            }
            catch(Exception exception) { }
            // Reached after a successful upload and after any caught exception, so one bad config
            // never stalls the chain.
            complete();
        }
    }
}
