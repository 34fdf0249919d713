/*
 * Turns mapi data-service callbacks into either a decoded Picasso model or a SimpleMsg error,
 * handed to two abstract methods that a subclass implements. onRequestFinish and onRequestFailed
 * cast the tag and response to mapi types and forward them to handleResponse or handleError.
 * handleResponse decodes the DPObject result and resolves its data through PicassoCacheManager. It
 * then builds cache metadata and one record per script, and writes the returned script contents
 * back into the model. A missing result, a wrong result type, an absent decoder or any exception
 * thrown while decoding ends in onSimpleMsgResult instead.
 */
package com.dianping.tools;

import com.dianping.archive.DPObject;
import com.dianping.dataservice.DataListener;
import com.dianping.dataservice.DataResponse;
import com.dianping.dataservice.TagHolder;
import com.dianping.dataservice.mapi.MapiRequest;
import com.dianping.dataservice.mapi.MapiResponse;
import com.dianping.dataservice.mapi.impl.MApiResponseImpl;
import com.dianping.model.Picasso;
import com.dianping.model.SimpleMsg;
import com.dianping.picassocache.CacheMeta;
import com.dianping.picassocache.CacheRecord;
import com.dianping.picassocache.PicassoCacheManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

public abstract class PicassoRequestHandler implements DataListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onRequestFailed(TagHolder tag, DataResponse response) {
        // The casts assume every tag is a MapiRequest and every response is a MapiResponse; any
        // other type throws ClassCastException here.
        handleError((MapiRequest) tag, (MapiResponse) response);
    }

    @Override
    public void onRequestFinish(TagHolder tag, DataResponse response) {
        handleResponse((MapiRequest) tag, (MapiResponse) response);
    }

    public void handleResponse(MapiRequest request, MapiResponse response) {
        Object[] args = {request, response};
        ChangeQuickRedirect changeQuickRedirect = PicassoRequestHandler.changeQuickRedirect;
        // Robust hot-patch dispatch
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "9c7e3901e6bdbf3bfc487ef1e77ac4be",
                4611686018427387904L)) {
            // When isSupport reports an active patch, the patched code runs through accessDispatch
            // and the body below is skipped.
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "9c7e3901e6bdbf3bfc487ef1e77ac4be");
            return;
        }

        // A finished request with a null result is handled like a failed one, so the caller
        // receives the response's own message.
        if (response.result() == null) {
            handleError(request, response);
            return;
        }

        // Holds either a message string or the caught exception; toSimpleMsg pairs it with the
        // status code.
        Object error;
        if (!(response.result() instanceof DPObject)) {
            error = "decode to model require response result is DPObject.";
        } else if (request.decoder() == null) {
            error = "request decoder is null,can not decode to module.";
        } else {
            DPObject dpObject = (DPObject) response.result();
            try {
                Picasso picasso = (Picasso) dpObject.decodeToObject(request.decoder());

                // Replaces the decoded data with the value the cache manager resolves from the
                // "data" field and the named value list.
                picasso.data = PicassoCacheManager.INSTANCE.resolveKey(dpObject.getValue("data"), dpObject.getValueList("fuck64kdatalist"));

                String group = picasso.group;
                CacheMeta meta = new CacheMeta();
                meta.setName(group);
                // One script sets a single url, several set the url array, and zero scripts set
                // neither.
                if (picasso.scripts.length == 1) {
                    meta.setUrl(picasso.scripts[0].url);
                }
                if (picasso.scripts.length > 1) {
                    String[] urls = new String[picasso.scripts.length];
                    for (int i = 0; i < picasso.scripts.length; ++i) {
                        urls[i] = picasso.scripts[i].url;
                    }
                    meta.setUrls(urls);
                }
                // The version of each record comes from the script's content as decoded, before
                // the loop below overwrites it.
                CacheRecord[] records = new CacheRecord[picasso.scripts.length];
                for (int i = 0; i < picasso.scripts.length; ++i) {
                    CacheRecord record = new CacheRecord();
                    record.setPath(picasso.scripts[i].url);
                    record.setHashcode(picasso.scripts[i].hashcode);
                    record.setVersion(picasso.scripts[i].content);
                    record.setFiles(picasso.scripts[i].files);
                    records[i] = record;
                }
                // The returned map is keyed by script url.
                Map<String, String> maps = PicassoCacheManager.INSTANCE.getJsContentsWithUpdates(meta, records, true);
                for (Map.Entry<String, String> entry : maps.entrySet()) {
                    String url = entry.getKey();
                    String content = entry.getValue();
                    // Every script whose url matches gets the content, so scripts sharing a url
                    // all receive the same text; scripts missing from the map keep their decoded
                    // content.
                    for (int i = 0; i < picasso.scripts.length; ++i) {
                        if (picasso.scripts[i].url.equals(url)) {
                            picasso.scripts[i].content = content;
                        }
                    }
                }

                // Returning here keeps a successful decode from reaching the error callback below.
                onPicassoResult(request, picasso);
                return;
            } catch (Exception e) {
                // Any exception from decoding or cache lookup becomes the error, and control falls
                // through to onSimpleMsgResult.
                error = e;
                e.printStackTrace();
            }
        }

        SimpleMsg simpleMsg = MApiResponseImpl.toSimpleMsg(response.statusCode(), error);
        onSimpleMsgResult(request, simpleMsg);
    }

    public void handleError(MapiRequest request, MapiResponse response) {
        Object[] args = {request, response};
        ChangeQuickRedirect changeQuickRedirect = PicassoRequestHandler.changeQuickRedirect;
        // Robust hot-patch dispatch
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "58d1fe650fea5838a00904f77b03fbd0",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "58d1fe650fea5838a00904f77b03fbd0");
            return;
        }
        // Passes the response's message through unchanged, with no status-code conversion.
        onSimpleMsgResult(request, response.message());
    }

    /**
     * Called at most once per handled response, and only after the script contents have been
     * filled in.
     */
    public abstract void onPicassoResult(com.dianping.dataservice.mapi.MapiRequest<Picasso> request, Picasso result);

    /**
     * Receives every failure path: a failed request, a null result, a wrong result type, a missing
     * decoder or an exception.
     */
    public abstract void onSimpleMsgResult(com.dianping.dataservice.mapi.MapiRequest<Picasso> request, SimpleMsg error);

}
