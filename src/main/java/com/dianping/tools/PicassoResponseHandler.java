/*
 * Turns the completion callbacks of a mapi request into either a decoded Picasso model or an error
 * for a subclass. onRequestFinish and onRequestFailed cast their arguments to MapiRequest and
 * MapiResponse, then pass them to decodeResponse or handleFailure. Each outcome is reported
 * through the abstract hooks onDecoded or onError. Decoding reads the response's DPObject and
 * rebuilds the model's data with picassocache helpers. It then writes the values those helpers
 * return back into the model's entries before reporting.
 */
package com.dianping.tools;

import com.dianping.archive.DPObject;
import com.dianping.dataservice.e;
import com.dianping.dataservice.f;
import com.dianping.dataservice.g;
import com.dianping.dataservice.mapi.impl.a;
import com.dianping.model.Picasso;
import com.dianping.model.SimpleMsg;
import com.dianping.picassocache.c;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;
import com.dianping.dataservice.DataListener;
import com.dianping.dataservice.mapi.MapiRequest;
import com.dianping.dataservice.mapi.MapiResponse;

public abstract class PicassoResponseHandler implements f {
    /**
     * Passed to every PatchProxy check below; when PatchProxy reports support, the dispatched call
     * replaces the method's own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onRequestFailed(e request, g requestResult) {
        // The casts throw ClassCastException if other request or result types arrive; note that
        // the variable named response holds the request.
        MapiRequest response = (MapiRequest) request;
        MapiResponse result = (MapiResponse) requestResult;
        handleFailure(response, result);
    }

    @Override
    public void onRequestFinish(e request, g requestResult) {
        MapiRequest response = (MapiRequest) request;
        MapiResponse result = (MapiResponse) requestResult;
        // A finished request is not yet a success, because decodeResponse still falls back to
        // handleFailure when there is no result object.
        decodeResponse(response, result);
    }

    public void decodeResponse(MapiRequest response, MapiResponse result) {
        if (PatchProxy.isSupport(new Object[]{response, result}, this, changeQuickRedirect, false, "9c7e3901e6bdbf3bfc487ef1e77ac4be", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{response, result}, this, changeQuickRedirect, false, "9c7e3901e6bdbf3bfc487ef1e77ac4be");
            return;
        }
        // With no result object there is nothing to decode, so the response's own error goes
        // through handleFailure.
        if (result.i() != null) {
            Object resultClass = result.i();
            if (resultClass instanceof DPObject) {
                // response.g() is handed to dpObject.a to build the model; without it a text
                // reason is reported instead.
                if (response.g() != null) {
                    DPObject dpObject = (DPObject) resultClass;
                    try {
                        Picasso picasso = (Picasso) dpObject.a(response.g());
                        // picasso.c is rebuilt from the DPObject's "data" field together with its
                        // second list field, replacing whatever the decode put there.
                        picasso.c = com.dianping.picassocache.a.a_5.b(dpObject.d("data"), dpObject.g("fuck64kdatalist"));


                        String modelName = picasso.g;
                        com.dianping.picassocache.b picassoConfig = new com.dianping.picassocache.b();
                        picassoConfig.a(modelName);

                        // A single entry uses the setter b, while several entries use the array
                        // form of a; with zero entries neither runs, so the config carries only
                        // the model name.
                        if (picasso.e.length == 1) {
                            picassoConfig.b(picasso.e[0].c);
                        }
                        if (picasso.e.length > 1) {
                            String[] names = new String[picasso.e.length];
                            for (int i = 0; i < picasso.e.length; i++) {
                                names[i] = picasso.e[i].c;
                            }
                            picassoConfig.a(names);
                        }
                        //添加数据
                        c[] items = new c[picasso.e.length];
                        // Each entry's c, d, e and g values are copied into a parallel item array,
                        // index for index.
                        for (int i = 0; i < picasso.e.length; i++) {
                            c item = new c();
                            item.a(picasso.e[i].c);
                            item.b(picasso.e[i].d);
                            item.c(picasso.e[i].e);
                            item.a(picasso.e[i].g);
                            items[i] = item;
                        }
                        // The returned map is keyed by entry name; each value replaces field e of
                        // every entry whose c equals the key, so duplicate names all get the same
                        // value and keys with no match are ignored.
                        Map<String, String> map = com.dianping.picassocache.a.a_5.a(picassoConfig, items, true);
                        for (Map.Entry<String, String> entry : map.entrySet()) {
                            String fieldName = entry.getKey();
                            String fieldValue = entry.getValue();
                            for (int i = 0; i < picasso.e.length; i++) {
                                // A null entry name throws here, and the catch below turns that
                                // into an error report.
                                if (picasso.e[i].c.equals(fieldName)) {
                                    picasso.e[i].e = fieldValue;
                                }
                            }
                        }

                        // onDecoded sees the model only after the replacements; because it runs
                        // inside the try, an exception it throws also leads to onError.
                        onDecoded(response, picasso);
                        return;
                    } catch (Exception e) {
                        // The exception object itself becomes the reason passed on below.
                        resultClass = e;
                        e.printStackTrace();
                    }
                } else {
                    resultClass = "request decoder is null,can not decode to module.";
                }
            } else {
                resultClass = "decode to model require response result is DPObject.";
            }
            // Every failed branch meets here: the reason, whether exception or message text, goes
            // with result.a() to a.a, whose return is what onError receives.
            onError(response, a.a(result.a(), resultClass));
        } else {
            handleFailure(response, result);
        }
    }

    public void handleFailure(MapiRequest response, MapiResponse result) {
        if (PatchProxy.isSupport(new Object[]{response, result}, this, changeQuickRedirect, false, "58d1fe650fea5838a00904f77b03fbd0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{response, result}, this, changeQuickRedirect, false, "58d1fe650fea5838a00904f77b03fbd0");
            return;
        }
        // The response's own result.c() is forwarded unchanged as the error.
        onError(response, result.c());
    }

    /**
     * Receives the request and a SimpleMsg for each failed request or failed decode.
     */
    public abstract void onError(MapiRequest<Picasso> response, SimpleMsg error);

    /**
     * decode成功时调用
     *
     * @param response
     * @param result   decode过后的对象
     */
    public abstract void onDecoded(MapiRequest<Picasso> response, Picasso result);
}
