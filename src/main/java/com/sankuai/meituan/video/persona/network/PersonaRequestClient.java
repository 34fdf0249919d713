package com.sankuai.meituan.video.persona.network;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.Retrofit;
import com.sankuai.meituan.retrofit2.converter.gson.GsonConverterFactory;

/**
 * Lazily created singleton holding one Retrofit instance. Each getPersonaRequest call creates a
 * fresh service proxy from it.
 */
public class PersonaRequestClient {
	public static ChangeQuickRedirect changeQuickRedirect;
    private static volatile PersonaRequestClient instance;
    private Retrofit retrofit;

    public PersonaRequestClient()
    {
    	if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4c0f3cbd653e8a618d1ed9267bb6ecac", 4611686018427387904L)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4c0f3cbd653e8a618d1ed9267bb6ecac");
			return;
		}
        // The Gson converter is what turns the @SerializedName request beans into JSON and parses
        // VideoPersonaResponseBean.
        retrofit = (new com.sankuai.meituan.retrofit2.Retrofit.Builder()).baseUrl("https://config.example/").callFactory("oknv").addConverterFactory(GsonConverterFactory.create()).build();
    }

    public static PersonaRequestClient getInstance()
    {
    	if(PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "4270d76f710c9ad6da8fbca393eba0b3", 4611686018427387904L)) {
			return (PersonaRequestClient)PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "4270d76f710c9ad6da8fbca393eba0b3");
		}
        // Double-checked locking. instance is volatile, so a thread that skips the lock never sees
        // a partly built client.
        if(instance == null)
            synchronized(PersonaRequestClient.class)
            {
                if(instance == null)
                    instance = new PersonaRequestClient();
            }
        return instance;
    }

    public VideoPersonaRequest getPersonaRequest()
    {
    	if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "37262db8e9954e3f26fcec3a1d1c2f66", 4611686018427387904L)) {
			return (VideoPersonaRequest)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "37262db8e9954e3f26fcec3a1d1c2f66");
		}
        return retrofit.create(VideoPersonaRequest.class);
    }


}
