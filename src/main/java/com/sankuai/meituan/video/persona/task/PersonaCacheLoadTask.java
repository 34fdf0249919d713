package com.sankuai.meituan.video.persona.task;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.video.persona.PersonaAbTest;
import com.sankuai.meituan.video.persona.PersonaConfigHWDecodeModel;
import com.sankuai.meituan.video.persona.PersonaConfigManager;
import com.sankuai.meituan.video.persona.PersonaFlags;
import com.sankuai.meituan.video.persona.PersonaJsonParser;
import com.sankuai.meituan.video.persona.PersonaManager;

/**
 * Restores configs cached in the "MT-VOD" storage into PersonaConfigManager, then completes.
 */
public class PersonaCacheLoadTask extends PersonaTask {
	public static ChangeQuickRedirect changeQuickRedirect;
	private Context appContext;

    public PersonaCacheLoadTask(PersonaManager personamanager, Context context)
    {
        super(personamanager);
    	if(PatchProxy.isSupport(new Object[] {personamanager, context}, this, changeQuickRedirect, false, "610a200cbe0595128df2215158a7f1bf", 4611686018427387904L)) {
			PatchProxy.accessDispatch(new Object[] {personamanager, context}, this, changeQuickRedirect, false, "610a200cbe0595128df2215158a7f1bf");
			return;
		}
        appContext = context;
    }

    @Override
    public void run()
    {
    	if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a2056e3cd5d880dde9ff53c5bb0035d2", 4611686018427387904L)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a2056e3cd5d880dde9ff53c5bb0035d2");
			return;
		}
        try
        {
            // The full-config cache and the hw-decode cache are gated separately. A failure
            // reading the first is only logged and does not stop the second.
            if(PersonaManager.getInstance().isKsLiveEnabled())
            {
                String s = CIPStorageCenter.instance(appContext, "MT-VOD").getString("MT_VOD_PERSONA_CACHE_CONFIG_ALL_KEY", "");
                Log.d("PersonaCacheLoadTask", "readKsConfigCache ");
                // An empty or missing cache leaves the manager's current config untouched.
                if(!TextUtils.isEmpty(s))
                    PersonaConfigManager.getInstance().setConfig(s);
            }
        }
        catch(Exception exception)
        {
            Log.d("PersonaCacheLoadTask", "readMTVodCache: error cause by " + exception.toString());
        }
        // With the global switch off, the hw-decode cache is ignored and the task completes right
        // away.
        if(!PersonaManager.getInstance().isKsGlobalEnabled())
        {
            Log.d("PersonaCacheLoadTask", "horn: " + PersonaFlags.ksVodEnabled + " ABTest:" + PersonaAbTest.getInstance().getAbTestConfig() + " not read cache");
            complete();
        } else
        {
            try
            {
                String s1 = CIPStorageCenter.instance(appContext, "MT-VOD").getString("MT_VOD_PERSONA_CACHE_KEY", "");
                Log.d("PersonaCacheLoadTask", "readCache " + s1);
                if(!TextUtils.isEmpty(s1))
                {
                	PersonaConfigHWDecodeModel personaconfighwdecodemodel = PersonaJsonParser.gson.fromJson(s1, PersonaConfigHWDecodeModel.class);
                    // A cached model with no config section is dropped rather than set on the
                    // manager.
                    if(personaconfighwdecodemodel != null && personaconfighwdecodemodel.config != null)
                        PersonaConfigManager.getInstance().setHwDecodeModel(personaconfighwdecodemodel);
                }
            }
            catch(Exception exception1)
            {
                Log.d("PersonaCacheLoadTask", "readCache: error cause by " + exception1.toString());
            }
            finally 
            {
                // The finally block ensures complete() runs even when reading or parsing the cache
                // throws.
                complete();
            }
        }
    }
}
