/*
 * Implements JsDownloader by turning a PicassoRequest into an MApi request and wrapping its
 * execution in an RxJava Observable. download builds the MapiRequest at once, but the request is
 * sent only when a subscriber subscribes, and every subscription executes it again. Success emits
 * one PicassoResponse built by toResponse and then completes; failure ends the stream with a
 * PicassoThrowable.
 */
package com.dianping.picassoclient.network;

import com.dianping.dataservice.DataListener;
import com.dianping.dataservice.DataResponse;
import com.dianping.dataservice.TagHolder;
import com.dianping.dataservice.mapi.CachePolicy;
import com.dianping.dataservice.mapi.MApiService;
import com.dianping.dataservice.mapi.MapiRequest;
import com.dianping.dataservice.mapi.MapiResponse;
import com.dianping.dataservice.mapi.UrlEncodedFormBody;
import com.dianping.picassoclient.model.PicassoThrowable;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

public class PicassoNetworkService implements JsDownloader {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set once by the constructor and used only when a subscription executes the request.
     */
    private MApiService mapiService;

    public PicassoNetworkService(MApiService mApiService) {
        Object[] objArr = {mApiService};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "cf57eb7368f494fb395d452b882b9321", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "cf57eb7368f494fb395d452b882b9321");
            return;
        }
        this.mapiService = mApiService;
    }

    @Override // com.dianping.picassoclient.network.JsDownloader
    public Observable<PicassoResponse> download(PicassoRequest picassoRequest) {
        Object[] objArr = {picassoRequest};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "dd361cc5070bd53d5ae4babb27828d40", 4611686018427387904L)) {
            return (Observable) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "dd361cc5070bd53d5ae4babb27828d40");
        }
        // Only the "picassolist" and "lastupdatetime" entries of the body are sent as form fields;
        // any other body entries are dropped, while url and method pass through unchanged.
        final MapiRequest mApiRequestExtras = new MapiRequest(picassoRequest.url, picassoRequest.method, new UrlEncodedFormBody("picassolist", picassoRequest.body.get("picassolist"), "lastupdatetime", picassoRequest.body.get("lastupdatetime")), CachePolicy.NORMAL, false, null);
        List<com.dianping.apache.http.NameValuePair> arrayList = new ArrayList<>();
        // Every header is copied except "User-Agent"; the match uses equals, so it is
        // case-sensitive and a key such as "user-agent" is still copied.
        for (String str : picassoRequest.headers.keySet()) {
            if (!"User-Agent".equals(str)) {
                arrayList.add(new com.dianping.apache.http.message.BasicNameValuePair(str, picassoRequest.headers.get(str)));
            }
        }
        mApiRequestExtras.addHeaders(arrayList);
        // Observable.create defers the network call, so nothing is sent until subscription, and
        // two subscribers cause two executions of the same MapiRequest.
        return Observable.create(new Observable.OnSubscribe() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // rx.functions.Action1
            public void call(Object obj) {
                // Adapts the untyped OnSubscribe callback to the typed subscribe method below by
                // casting the argument to a Subscriber.
                subscribe((Subscriber) obj);
            }

            public void subscribe(final Subscriber<? super PicassoResponse> subscriber) {
                Object[] objArr2 = {subscriber};
                ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, false, "5255cb76a9ec32d60dff997bacf6cc7f", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, false, "5255cb76a9ec32d60dff997bacf6cc7f");
                } else {
                    // The listener casts the callback's TagHolder and DataResponse to MApi types,
                    // so it relies on the service passing back the MapiRequest and a MapiResponse.
                    PicassoNetworkService.this.mapiService.exec(mApiRequestExtras, new DataListener() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override // com.dianping.dataservice.DataListener
                        public void onRequestFailed(TagHolder tagHolder, DataResponse dataResponse) {
                            handleFailure((MapiRequest) tagHolder, (MapiResponse) dataResponse);
                        }

                        @Override // com.dianping.dataservice.DataListener
                        public void onRequestFinish(TagHolder tagHolder, DataResponse dataResponse) {
                            handleSuccess((MapiRequest) tagHolder, (MapiResponse) dataResponse);
                        }

                        public void handleSuccess(MapiRequest mapiRequest, MapiResponse mapiResponse) {
                            Object[] objArr2 = {mapiRequest, mapiResponse};
                            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                            if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect2, false, "8835ea49c7571186d96372b09a4262f1", 4611686018427387904L)) {
                                PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect2, false, "8835ea49c7571186d96372b09a4262f1");
                                return;
                            }
                            // Emits exactly one item and then completes, so subscribers receive a
                            // single response per execution.
                            subscriber.onNext(PicassoNetworkService.this.toResponse(mapiResponse));
                            subscriber.onCompleted();
                        }

                        // onError terminates the stream, so no onCompleted follows a failure.
                        public void handleFailure(MapiRequest mapiRequest, MapiResponse mapiResponse) {
                            Object[] objArr2 = {mapiRequest, mapiResponse};
                            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                            if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect2, false, "4815fe3c211c4246ed11d451488bdf90", 4611686018427387904L)) {
                                PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect2, false, "4815fe3c211c4246ed11d451488bdf90");
                            } else {
                                // The error carries the failed response's message content, or "" when there is none.
                                subscriber.onError(PicassoThrowable.Companion.createMapiError(mapiResponse != null && mapiResponse.message() != null ? mapiResponse.message().content() : ""));
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * A null response gives empty data and text ""; otherwise data is the raw body and text is the
     * message content when a message is present.
     */
    private PicassoResponse toResponse(MapiResponse mapiResponse) {
        Object[] objArr = {mapiResponse};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b5f96527ab41d8ca8bc9b730a987e98b", 4611686018427387904L)) {
            return (PicassoResponse) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b5f96527ab41d8ca8bc9b730a987e98b");
        }
        byte[] bArr = new byte[0];
        String str = "";
        if (mapiResponse != null) {
            bArr = mapiResponse.rawData();
            if (mapiResponse.message() != null) {
                str = mapiResponse.message().content();
            }
        }
        PicassoResponse picassoResponse = new PicassoResponse();
        picassoResponse.data = bArr;
        picassoResponse.text = str;
        return picassoResponse;
    }
}
