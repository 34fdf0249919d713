/*
 * Wraps a BaseDPMapiService so that each asynchronous request goes to the inner service with this
 * object as its listener, while the caller's own listener is kept in a concurrent map keyed by the
 * request. Service callbacks look the request up in that map. Start and progress events read the
 * entry and leave it in place, while finish and failure remove it and forward once, logging a
 * warning when no entry is found. On finish, when tracking is active, the response body is decoded
 * and recorded with the request URL before the caller is told. Synchronous calls, aborts of
 * unmatched pairs and the remaining getters and setters pass straight to the wrapped service.
 */
package com.sankuai.mhotel.egg.service.appswitcher.impl.mapi;

import android.content.Context;
import android.util.Log;

import com.dianping.monitor.impl.k;
import com.dianping.nvnetwork.Request;
import com.meituan.android.hplus.overwatch.track.TrackManager;
import com.meituan.android.hplus.overwatch.track.action.Recorder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.GZIPInputStream;
import com.dianping.dataservice.mapi.MapiRequest;
import com.dianping.dataservice.mapi.MapiResponse;
import com.dianping.dataservice.mapi.MApiService;
import com.dianping.dataservice.DataListener;
import com.dianping.dataservice.mapi.impl.TokenUpdateHandler;
import com.dianping.dataservice.mapi.impl.UnauthorizedHandler;

/**
 * The same instance is both the MApiService that callers use and the DataListener registered with
 * the inner service for every request sent through exec.
 */
public class BaseDPMapiServiceWrapper implements DataListener<MapiRequest, MapiResponse>, MApiService {

    /**
     * Static patch hook read by each method: when PatchProxy.isSupport reports a replacement for
     * the method's key, the call goes to PatchProxy.accessDispatch and the method's own body is
     * skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The inner service is created once in the constructor and never reassigned, so every
     * delegated call reaches the same instance.
     */
    private BaseDPMapiService service;
    /**
     * Pending requests mapped to the listener passed to exec. Entries are added by exec and
     * removed by onRequestFinish, onRequestFailed or a matching abort. Keys compare by MapiRequest
     * equality, so running an equal request again before the first completes overwrites the
     * earlier listener.
     */
    private ConcurrentHashMap<MapiRequest, DataListener<MapiRequest, MapiResponse>> running;

    public BaseDPMapiServiceWrapper(final Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "8af1faff40ac6299416139f0d25cfbbe", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "8af1faff40ac6299416139f0d25cfbbe");
            return;
        }
        // The inner service is an anonymous subclass whose transferRequest only calls the
        // superclass, so requests are transformed as BaseDPMapiService defines unless that method
        // is patched.
        this.service = new BaseDPMapiService(context) {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public com.dianping.nvnetwork.Request transferRequest(Request request) {
                if (PatchProxy.isSupport(new Object[]{request}, this, changeQuickRedirect, false, "25124b6b6e3364cc1db567c0932fa36f", 4611686018427387904L)) {
                    return (com.dianping.nvnetwork.Request) PatchProxy.accessDispatch(new Object[]{request}, this, changeQuickRedirect, false, "25124b6b6e3364cc1db567c0932fa36f");
                }
                return super.transferRequest(request);
            }
        };
        // The capacity of 4 only sizes the initial table; the map grows when more requests run at
        // once.
        this.running = new ConcurrentHashMap<MapiRequest, DataListener<MapiRequest, MapiResponse>>(4);
    }

    @Override
    public void exec(MapiRequest mapiRequest, DataListener<MapiRequest, MapiResponse> dataListener) {
        if (PatchProxy.isSupport(new Object[]{mapiRequest, dataListener}, this, changeQuickRedirect, false, "775675c86647d6e026f8e399e57b6805", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{mapiRequest, dataListener}, this, changeQuickRedirect, false, "775675c86647d6e026f8e399e57b6805");
            return;
        }
        // A null listener is replaced by one that ignores both results. This gives the map a
        // non-null value, which ConcurrentHashMap requires.
        if (dataListener == null) {
            dataListener = new DataListener<MapiRequest, MapiResponse>() {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onRequestFailed(MapiRequest mapiRequest, MapiResponse mapiResponse) {
                }

                @Override
                public void onRequestFinish(MapiRequest mapiRequest, MapiResponse mapiResponse) {
                }
            };
        }
        // The service reports back to this wrapper, which forwards to the caller's listener.
        this.running.put(mapiRequest, dataListener);
        // The entry is stored before this call, so a callback that arrives at any point afterwards
        // finds the listener.
        this.service.exec(mapiRequest, this);
    }

    @Override
    public MapiResponse execSync(MapiRequest mapiRequest) {
        // Synchronous calls bypass running: no listener is stored and no tracking record is made.
        return PatchProxy.isSupport(new Object[]{mapiRequest}, this, changeQuickRedirect, false, "447dcac29ee7dbe189fc196b9aad480b", 4611686018427387904L) ? (MapiResponse) PatchProxy.accessDispatch(new Object[]{mapiRequest}, this, changeQuickRedirect, false, "447dcac29ee7dbe189fc196b9aad480b") : this.service.execSync(mapiRequest);
    }

    @Override
    public void abort(MapiRequest mapiRequest, DataListener<MapiRequest, MapiResponse> dataListener, boolean force) {
        if (PatchProxy.isSupport(new Object[]{mapiRequest, dataListener, new Byte(force ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "ccbfdd71197eddb166c78500c163a6db", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{mapiRequest, dataListener, new Byte(force ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "ccbfdd71197eddb166c78500c163a6db");
        } else if (this.running.remove(mapiRequest, dataListener)) {
            this.service.abort(mapiRequest, this, force);
        } else {
            this.service.abort(mapiRequest, dataListener, force);
        }
    }

    @Override
    public void onRequestStart(MapiRequest mapiRequest) {
        if (PatchProxy.isSupport(new Object[]{mapiRequest}, this, changeQuickRedirect, false, "885283a402ba313d82d050a3ba5f5fae", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{mapiRequest}, this, changeQuickRedirect, false, "885283a402ba313d82d050a3ba5f5fae");
            return;
        }
        DataListener<MapiRequest, MapiResponse> dataListener = this.running.get(mapiRequest);
        // Only listeners that also implement DataListener receive start events, and the entry stays in
        // running so later callbacks still find it.
        if (dataListener instanceof DataListener) {
            ((DataListener) dataListener).onRequestStart(mapiRequest);
        }
    }

    @Override
    public void onRequestProgress(MapiRequest mapiRequest, int progress, int total) {
        if (PatchProxy.isSupport(new Object[]{mapiRequest, new Integer(progress), new Integer(total)}, this, changeQuickRedirect, false, "bfb59c628f6b5bcdcd939eada19405ff", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{mapiRequest, new Integer(progress), new Integer(total)}, this, changeQuickRedirect, false, "bfb59c628f6b5bcdcd939eada19405ff");
            return;
        }
        // Like onRequestStart, progress reads the entry without removing it, and a request with no
        // entry gets no progress event.
        DataListener<MapiRequest, MapiResponse> dataListener = this.running.get(mapiRequest);
        if (dataListener instanceof DataListener) {
            ((DataListener) dataListener).onRequestProgress(mapiRequest, progress, total);
        }
    }

    @Override
    public void onRequestFinish(MapiRequest mapiRequest, MapiResponse mapiResponse) {
        if (PatchProxy.isSupport(new Object[]{mapiRequest, mapiResponse}, this, changeQuickRedirect, false, "31484acd52902da3d3c98920fb714a23", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{mapiRequest, mapiResponse}, this, changeQuickRedirect, false, "31484acd52902da3d3c98920fb714a23");
            return;
        }
        // The entry is removed before notifying, so a second finish or failure for the same
        // request finds nothing and only logs.
        DataListener<MapiRequest, MapiResponse> listener = this.running.remove(mapiRequest);
        if (listener != null) {
            // Recording only happens when TrackManager.getInstance().isTracking() is true. It runs before the listener, and a
            // parse error records the exception message instead, so tracking never stops delivery.
            if (TrackManager.getInstance().isTracking()) {
                // The record pairs the request URL as the name with the decoded body, or with the
                // parse exception's message, as the value.
                com.meituan.android.hplus.overwatch.track.net.NameValuePair nameValuePair = new com.meituan.android.hplus.overwatch.track.net.NameValuePair();
                nameValuePair.name = mapiRequest.url();
                try {
                    nameValuePair.value = parseResponse(mapiResponse);
                } catch (Exception e) {
                    nameValuePair.value = e.getMessage();
                }
                Recorder.recordRequest(nameValuePair);
            }
            listener.onRequestFinish(mapiRequest, mapiResponse);
            return;
        }
        // Reached when no listener is registered for the request, for example after a matching
        // abort removed it or after an earlier finish or failure. The response is dropped after
        // the warning.
        Log.w("mapi_seal", "Sealed leak on " + mapiRequest);
    }

    @Override
    public void onRequestFailed(MapiRequest mapiRequest, MapiResponse mapiResponse) {
        if (PatchProxy.isSupport(new Object[]{mapiRequest, mapiResponse}, this, changeQuickRedirect, false, "1b6a97071afd2754bf0130a87a6691ff", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{mapiRequest, mapiResponse}, this, changeQuickRedirect, false, "1b6a97071afd2754bf0130a87a6691ff");
            return;
        }
        // Failure follows the same remove-then-forward rule as onRequestFinish but records nothing
        // for tracking.
        DataListener<MapiRequest, MapiResponse> listener = this.running.remove(mapiRequest);
        if (listener != null) {
            listener.onRequestFailed(mapiRequest, mapiResponse);
            return;
        }
        Log.w("mapi_seal", "Sealed leak on " + mapiRequest);
    }

    /**
     * The handler is set on the inner service, not stored here.
     */
    public void setUpdateNewTokenListener(TokenUpdateHandler listener) {
        if (!PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, "280245bd408c6ee9da63c99134f27d08", 4611686018427387904L)) {
            this.service.setUpdateNewTokenListener(listener);
        } else {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, "280245bd408c6ee9da63c99134f27d08");
        }
    }

    /**
     * Returns the inner service's cache object unchanged.
     */
    @Deprecated
    public com.dianping.dataservice.cache.a_2 cache() {
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "69008c3d6ce129fad4df3f0e11f933f5", 4611686018427387904L) ? (com.dianping.dataservice.cache.a_2) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "69008c3d6ce129fad4df3f0e11f933f5") : this.service.cache();
    }

    @Deprecated
    public void resetLocalDns() {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "29998a15f99030d8b7327cae76ee4435", 4611686018427387904L)) {
            this.service.resetLocalDns();
        } else {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "29998a15f99030d8b7327cae76ee4435");
        }
    }

    /**
     * Passes the request to the inner service's transferRequest and returns its result; subclasses
     * may override this method.
     */
    public com.dianping.nvnetwork.Request transferRequest(Request request) {
        return PatchProxy.isSupport(new Object[]{request}, this, changeQuickRedirect, false, "d610aac92bb2768b4f08fe6280ffa001", 4611686018427387904L) ? (com.dianping.nvnetwork.Request) PatchProxy.accessDispatch(new Object[]{request}, this, changeQuickRedirect, false, "d610aac92bb2768b4f08fe6280ffa001") : this.service.transferRequest(request);
    }

    /**
     * Returns whatever monitor the inner service holds.
     */
    public k getMonitor() {
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1c05b70a5faea11f0276b40f1b086056", 4611686018427387904L) ? (k) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1c05b70a5faea11f0276b40f1b086056") : this.service.getMonitor();
    }

    @Deprecated
    public String getDpid() {
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a539b0883b9549b908a4cb6130776ee7", 4611686018427387904L) ? (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a539b0883b9549b908a4cb6130776ee7") : this.service.getDpid();
    }

    public void setResponseUnauthorizedListener(UnauthorizedHandler listener) {
        if (!PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, "ca2a456999eb49632e7d6ae7d8e35adf", 4611686018427387904L)) {
            this.service.setResponseUnauthorizedListener(listener);
        } else {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, "ca2a456999eb49632e7d6ae7d8e35adf");
        }
    }

    /**
     * Returns null for a null response. A non-200 response is decoded straight from the raw bytes
     * as UTF-8. For example, a 404 with a text body comes back as that text. For a 200 whose bytes
     * are not gzip, ungzip throws an IOException and the same raw decode is used.
     */
    private String parseResponse(MapiResponse mapiResponse) throws UnsupportedEncodingException {
        if (PatchProxy.isSupport(new Object[]{mapiResponse}, this, changeQuickRedirect, false, "a52941ac10b72ff14d9329eafa365224", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{mapiResponse}, this, changeQuickRedirect, false, "a52941ac10b72ff14d9329eafa365224");
        }
        String str = null;
        if (mapiResponse != null) {
            // A 200 body is tried as gzip first, falling back to the raw bytes.
            if (mapiResponse.statusCode() == 200) {
                try {
                    str = new String(ungzip(mapiResponse.rawData()), "UTF-8");
                } catch (IOException e) {
                    str = new String(mapiResponse.rawData(), "UTF-8");
                }
            } else {
                str = new String(mapiResponse.rawData(), "UTF-8");
            }
        }
        return str;
    }

    /**
     * Reads the gzip stream in 4096-byte chunks into an output buffer that starts at 16384 bytes
     * and grows as needed. For example, a 40000-byte result takes at least ten reads and expands
     * the buffer past its initial size. The GZIPInputStream constructor reads the gzip header at
     * once, so input that is not gzip throws IOException before the loop runs.
     */
    private byte[] ungzip(byte[] data) throws IOException {
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, "141da4380f6f3c41cdcf360486c846fb", 4611686018427387904L)) {
            return (byte[]) PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, "141da4380f6f3c41cdcf360486c846fb");
        }
        GZIPInputStream gzipInputStream = new GZIPInputStream(new ByteArrayInputStream(data));
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(16384);
        byte[] buffer = new byte[4096];
        try {
            while (true) {
                int read = gzipInputStream.read(buffer);
                // Stops at the end of the stream, where read returns -1.
                if (read <= 0) {
                    break;
                }
                byteArrayOutputStream.write(buffer, 0, read);
            }
        } finally {
            // The finally block closes the gzip stream even when a corrupt or truncated body
            // throws during a read, and that exception still propagates to parseResponse.
            gzipInputStream.close();
        }
        byteArrayOutputStream.close();
        return byteArrayOutputStream.toByteArray();
    }
}
