package com.sankuai.meituan.video.persona.task;

import android.content.Context;
import android.util.Size;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.video.persona.PersonaCodecUtil;
import com.sankuai.meituan.video.persona.PersonaConfigHWDecodeModel;
import com.sankuai.meituan.video.persona.PersonaDeviceInfo;
import com.sankuai.meituan.video.persona.PersonaFlags;
import com.sankuai.meituan.video.persona.PersonaJsonParser;
import com.sankuai.meituan.video.persona.PersonaManager;
import com.sankuai.meituan.video.persona.network.PersonaServiceUtil;
import com.sankuai.meituan.video.persona.network.VideoPersonaConfigUploadRequestBean;

/**
 * Builds the hardware-decode model from what this device's decoders report, rather than from a
 * stored config, and uploads it tagged with source "mt".
 */
public class PersonaCodecProbeTask extends PersonaTask {
	public static ChangeQuickRedirect changeQuickRedirect;

    public PersonaCodecProbeTask(PersonaManager personamanager)
    {
        super(personamanager);
    	if(PatchProxy.isSupport(new Object[] {personamanager}, this, changeQuickRedirect, false, "c5afcc091d7f3023884c52282d758202", 4611686018427387904L)) {
			PatchProxy.accessDispatch(new Object[] {personamanager}, this, changeQuickRedirect, false, "c5afcc091d7f3023884c52282d758202");
			return;
		}
    }

    @Override
    public void run()
    {
    	if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "31b8567d308bfecbb2fd49badfe42ba3", 4611686018427387904L)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "31b8567d308bfecbb2fd49badfe42ba3");
			return;
		}
        // Gated on abEnabled, which is a different flag from the one the hw config upload task
        // checks.
        if(!PersonaFlags.abEnabled)
            complete();
        else
        {
            Context context = PersonaManager.getInstance().getAppContext();
            int avcCount;
            int hevcCount;
            Size avcSize;
            Size hevcSize;
            // All four probes run before any field is set. If any one throws, nothing is uploaded
            // and the chain moves on.
            try
            {
                avcCount = PersonaCodecUtil.getCodecCount("video/avc", false);
                hevcCount = PersonaCodecUtil.getCodecCount("video/hevc", false);
                avcSize = PersonaCodecUtil.getCodecSize("video/avc", false);
                hevcSize = PersonaCodecUtil.getCodecSize("video/hevc", false);
            }
            catch(Exception exception)
            {
                complete();
                return;
            }

            PersonaConfigHWDecodeModel.VodHwPlayerConfig vodhwplayerconfig = new PersonaConfigHWDecodeModel.VodHwPlayerConfig();
            PersonaConfigHWDecodeModel.LiveHwPlayerConfig liveplayerconfig = new PersonaConfigHWDecodeModel.LiveHwPlayerConfig();
            // The count takes the larger of the two codecs: 2 AVC and 4 HEVC decoders give 4. Each
            // use flag is 1 when at least one decoder of that type exists, else 0.
            vodhwplayerconfig.vodMaxCnt = Math.max(hevcCount, avcCount);
            vodhwplayerconfig.useVod264Hw = avcCount > 0 ? 1 : 0;
            vodhwplayerconfig.useHls264Hw = avcCount > 0 ? 1 : 0;
            // Limits come straight from the reported size: a 1920x1080 AVC size gives
            // widthLimit264Hw 1920 and heightLimit264Hw 1080.
            vodhwplayerconfig.heightLimit264Hw = avcSize.getHeight();
            vodhwplayerconfig.heightLimit265Hw = hevcSize.getHeight();
            vodhwplayerconfig.useVod265Hw = hevcCount > 0 ? 1 : 0;
            vodhwplayerconfig.useHls265Hw = hevcCount > 0 ? 1 : 0;
            vodhwplayerconfig.widthLimit264Hw = avcSize.getWidth();
            vodhwplayerconfig.widthLimit265Hw = hevcSize.getWidth();
            // The live config gets the same count and size limits as vod, but no use flags.
            liveplayerconfig.hwMaxCnt = Math.max(hevcCount, avcCount);
            liveplayerconfig.heightLimit264Hw = avcSize.getHeight();
            liveplayerconfig.heightLimit265Hw = hevcSize.getHeight();
            liveplayerconfig.widthLimit264Hw = avcSize.getWidth();
            liveplayerconfig.widthLimit265Hw = hevcSize.getWidth();
            PersonaConfigHWDecodeModel model = new PersonaConfigHWDecodeModel(vodhwplayerconfig, liveplayerconfig);
            PersonaServiceUtil.uploadConfig(new VideoPersonaConfigUploadRequestBean("vod", "mt", PersonaDeviceInfo.getSocName(context), PersonaDeviceInfo.getDeviceType(), PersonaJsonParser.gson.toJson(model)));
            complete();
        }
    }
}
