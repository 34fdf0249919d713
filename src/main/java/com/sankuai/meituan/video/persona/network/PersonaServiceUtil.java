package com.sankuai.meituan.video.persona.network;

import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.Callback;
import com.sankuai.meituan.retrofit2.Response;

/**
 * Static entry points for the persona config calls. Both enqueue asynchronously and catch any
 * exception thrown while building or enqueuing the call, so callers never see a failure
 * synchronously.
 */
public class PersonaServiceUtil {
	public static ChangeQuickRedirect changeQuickRedirect;

    public static void uploadConfig(VideoPersonaConfigUploadRequestBean bean)
    {
    	// When a patch is installed for this method, the patched body runs instead and the code
    	// below is skipped. The same guard opens every method in these files.
    	if(PatchProxy.isSupport(new Object[] {bean}, null, changeQuickRedirect, true, "4138c7fbd4e14fdac54542bd5e4cde51", 4611686018427387904L)) {
			PatchProxy.accessDispatch(new Object[] {bean}, null, changeQuickRedirect, true, "4138c7fbd4e14fdac54542bd5e4cde51");
			return;
		}
        try
        {
        	// Fire-and-forget: the response and the failure are only logged, so no caller learns
        	// whether the upload reached the server.
        	PersonaRequestClient.getInstance().getPersonaRequest().postPersonaConfigUpload(bean).enqueue(new Callback<VideoPersonaResponseBean>() {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onResponse(Call<VideoPersonaResponseBean> call, Response<VideoPersonaResponseBean> response)
                {
                	if(PatchProxy.isSupport(new Object[] {call, response}, this, changeQuickRedirect, false, "b63a494f223ac770180bf017618f1746", 4611686018427387904L)) {
            			PatchProxy.accessDispatch(new Object[] {call, response}, this, changeQuickRedirect, false, "b63a494f223ac770180bf017618f1746");
            			return;
            		}
                    Log.d("PersonaServiceUtil", "onResponse: " + response);
                }

                @Override
                public void onFailure(Call<VideoPersonaResponseBean> call, Throwable throwable)
                {
                	if(PatchProxy.isSupport(new Object[] {call, throwable}, this, changeQuickRedirect, false, "a037f93e752e643ca5817ba2b7c42b78", 4611686018427387904L)) {
            			PatchProxy.accessDispatch(new Object[] {call, throwable}, this, changeQuickRedirect, false, "a037f93e752e643ca5817ba2b7c42b78");
            			return;
            		}
                    Log.d("PersonaServiceUtil", "onFailure: " + throwable.toString());
                }

            });
        }
        catch(Exception exception)
        {
            Log.d("PersonaServiceUtil", "postPersonaUpload: ");
        }
    }

    /**
     * The outcome goes to the caller's callback. If building or enqueuing the call throws, that
     * callback is never invoked, so callers must not wait on it indefinitely.
     */
    public static void fetchConfig(VideoPersonaConfigFetchRequestBean bean, Callback<VideoPersonaResponseBean> callback)
    {
    	if(PatchProxy.isSupport(new Object[] {bean, callback}, null, changeQuickRedirect, true, "bfbf7225edab2179ca4697913463454a", 4611686018427387904L)) {
			PatchProxy.accessDispatch(new Object[] {bean, callback}, null, changeQuickRedirect, true, "bfbf7225edab2179ca4697913463454a");
			return;
		}
        try
        {
        	PersonaRequestClient.getInstance().getPersonaRequest().getPersonaConfig(bean).enqueue(callback);
        }
        catch(Exception exception)
        {
            Log.d("PersonaServiceUtil", "postPersonaFetch: ");
        }
    }
}
