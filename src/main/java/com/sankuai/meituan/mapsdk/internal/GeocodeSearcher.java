/*
 * Runs forward and reverse geocoding requests against two endpoints built from ApiHost's base URL,
 * using the starshipClient, header and parameter helpers inherited from MapSearchBase. The
 * blocking getGeocode and getReGeocode return a typed result, or on failure report the error and
 * rethrow it as an MTMapException. The async variants send nothing unless a listener is
 * registered, and send one request per registered listener: the typed listener gets a parsed
 * result, and the JSON listener gets the raw response text. Callbacks read the listener fields
 * when the response arrives, so listener changes made after an async call still affect delivery.
 */
package com.sankuai.meituan.mapsdk.internal;

import android.content.Context;
import android.support.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mapsdk.search.core.MTMapException;
import com.sankuai.meituan.mapsdk.search.geocode.GeocodeQuery;
import com.sankuai.meituan.mapsdk.search.geocode.GeocodeResult;
import com.sankuai.meituan.mapsdk.search.geocode.GeocodeSearch;
import com.sankuai.meituan.mapsdk.search.geocode.ReGeocodeQuery;
import com.sankuai.meituan.mapsdk.search.geocode.ReGeocodeResult;
import com.sankuai.meituan.mapsdk.search.interfaces.IGeocodeSearch;

public final class GeocodeSearcher extends MapSearchBase implements IGeocodeSearch {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Both URLs are fixed at construction, so an environment switch that ApiHost.getBaseUrl sees
     * later does not affect an existing instance.
     */
    private String geoUrl;
    private String reGeoUrl;

    private GeocodeSearch.OnSearchListener onSearchListener;
    private GeocodeSearch.OnSearchForJSONListener onSearchForJsonListener;

    public GeocodeSearcher(@NonNull Context context) {
        super(context);

        // super(context) must stay first; a dispatched call returns before the URLs below are
        // assigned.
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "457e41121f70f9ea1a4f1e19b0b095bc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "457e41121f70f9ea1a4f1e19b0b095bc");
            return;
        }

        this.geoUrl = ApiHost.getBaseUrl() + "/v1/location/geo";
        this.reGeoUrl = ApiHost.getBaseUrl() + "/v1/location/regeo";
    }

    @Override
    public GeocodeResult getGeocode(@NonNull GeocodeQuery query) throws MTMapException {
        if (PatchProxy.isSupport(new Object[]{query}, this, changeQuickRedirect, false, "b728d86bfaa85fba8021a05f3ce95b90", 4611686018427387904L)) {
            return (GeocodeResult) PatchProxy.accessDispatch(new Object[]{query}, this, changeQuickRedirect, false, "b728d86bfaa85fba8021a05f3ce95b90");
        }
        try {
            // Returns only after the response has been parsed into a GeocodeResult; query.getKey()
            // supplies the headers.
            GeocodeResult result = starshipClient.execute(geoUrl, getHeaders(query.getKey()), toParamMap(query, false), GeocodeResult.class);
            return result;
        } catch (Exception ex) {
            ex.printStackTrace();
            MTMapException exception = toMTMapException(ex);
            ErrorReporter.report(ErrorReporter.normalizeUrl(geoUrl), query, exception);
            throw exception;
        }
    }

    @Override
    public void getGeocodeAsync(@NonNull GeocodeQuery query) {
        if (PatchProxy.isSupport(new Object[]{query}, this, changeQuickRedirect, false, "8d928f33484397dc8ff5dc8c59562a60", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{query}, this, changeQuickRedirect, false, "8d928f33484397dc8ff5dc8c59562a60");
            return;
        }
        // Without a typed listener no typed request is sent at all.
        if (onSearchListener != null) {
            starshipClient.enqueue(geoUrl, getHeaders(query.getKey()), toParamMap(query, false), new SearchCallback<GeocodeResult>(geoUrl, query) {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onResult(GeocodeResult geocodeResult, int errorCode) {
                    if (PatchProxy.isSupport(new Object[]{geocodeResult, errorCode}, this, changeQuickRedirect, false, "b32283a1ad46d4f9c585c87c307b2438", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{geocodeResult, errorCode}, this, changeQuickRedirect, false, "b32283a1ad46d4f9c585c87c307b2438");
                        return;
                    }
                    // The field is read through GeocodeSearcher.this at delivery time, so the
                    // listener registered when the response arrives gets the result, not the one
                    // registered at enqueue time; if the listener was cleared meanwhile, the
                    // result is dropped.
                    GeocodeSearch.OnSearchListener listener = GeocodeSearcher.this.onSearchListener;
                    if (listener != null) {
                        listener.onGeocodeSearched(query, geocodeResult, errorCode);
                    }
                }
            });
        }
        // This branch is independent of the one above, so with both listeners set the same query
        // is sent twice. This request builds headers from the key plus biz and platform, instead
        // of the getHeaders(key) used for the typed request, and asks for the body as a String.
        if (onSearchForJsonListener != null) {
            starshipClient.enqueue(geoUrl, buildHeaders(query.getKey(), query.getBiz(), query.getPlatform()), toParamMap(query, false)
                    , new SearchCallback<String>(geoUrl, query) {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onResult(String s, int errorCode) {
                            if (PatchProxy.isSupport(new Object[]{s, errorCode}, this, changeQuickRedirect, false, "aadf0a4409751bc4ab67b4b83f9bdd25", 4611686018427387904L)) {
                                PatchProxy.accessDispatch(new Object[]{s, errorCode}, this, changeQuickRedirect, false, "aadf0a4409751bc4ab67b4b83f9bdd25");
                                return;
                            }
                            GeocodeSearch.OnSearchForJSONListener listener = GeocodeSearcher.this.onSearchForJsonListener;
                            if (listener != null) {
                                listener.onGeocodeSearched(query, s, errorCode);
                            }
                        }
                    });
        }
    }

    @Override
    public ReGeocodeResult getReGeocode(@NonNull ReGeocodeQuery query) throws MTMapException {
        if (PatchProxy.isSupport(new Object[]{query}, this, changeQuickRedirect, false, "7b5ea7f4c8621afe69f8058fe930adce", 4611686018427387904L)) {
            return (ReGeocodeResult) PatchProxy.accessDispatch(new Object[]{query}, this, changeQuickRedirect, false, "7b5ea7f4c8621afe69f8058fe930adce");
        }
        try {
            // Same flow as getGeocode, but against reGeoUrl with a ReGeocodeQuery, and failures
            // are reported under the reverse endpoint.
            ReGeocodeResult result = starshipClient.execute(reGeoUrl, getHeaders(query.getKey()), toParamMap(query, false), ReGeocodeResult.class);
            return result;
        } catch (Exception ex) {
            ex.printStackTrace();
            MTMapException exception = toMTMapException(ex);
            ErrorReporter.report(ErrorReporter.normalizeUrl(reGeoUrl), query, exception);
            throw exception;
        }
    }

    @Override
    public void getReGeocodeAsync(@NonNull ReGeocodeQuery query) {
        if (PatchProxy.isSupport(new Object[]{query}, this, changeQuickRedirect, false, "a2dfe256be73b65a46bb4fc46daf5670", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{query}, this, changeQuickRedirect, false, "a2dfe256be73b65a46bb4fc46daf5670");
            return;
        }
        // Mirrors getGeocodeAsync: one request per registered listener, and each callback re-reads
        // its listener field before calling onReGeocodeSearched.
        if (onSearchListener != null) {
            starshipClient.enqueue(reGeoUrl, getHeaders(query.getKey()), toParamMap(query, false), new SearchCallback<ReGeocodeResult>(reGeoUrl, query) {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onResult(ReGeocodeResult reGeocodeResult, int errorCode) {
                    if (PatchProxy.isSupport(new Object[]{reGeocodeResult, errorCode}, this, changeQuickRedirect, false, "a32be2463bb0971a6c3fe1c01608fef4", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{reGeocodeResult, errorCode}, this, changeQuickRedirect, false, "a32be2463bb0971a6c3fe1c01608fef4");
                        return;
                    }
                    GeocodeSearch.OnSearchListener listener = GeocodeSearcher.this.onSearchListener;
                    if (listener != null) {
                        listener.onReGeocodeSearched(query, reGeocodeResult, errorCode);
                    }
                }
            });
        }
        if (onSearchForJsonListener != null) {
            starshipClient.enqueue(reGeoUrl, buildHeaders(query.getKey(), query.getBiz(), query.getPlatform()), toParamMap(query, false)
                    , new SearchCallback<String>(reGeoUrl, query) {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onResult(String s, int errorCode) {
                            if (PatchProxy.isSupport(new Object[]{s, errorCode}, this, changeQuickRedirect, false, "4f05002d0b70dd3e469990432d8d3ca3", 4611686018427387904L)) {
                                PatchProxy.accessDispatch(new Object[]{s, errorCode}, this, changeQuickRedirect, false, "4f05002d0b70dd3e469990432d8d3ca3");
                                return;
                            }
                            GeocodeSearch.OnSearchForJSONListener listener = GeocodeSearcher.this.onSearchForJsonListener;
                            if (listener != null) {
                                listener.onReGeocodeSearched(query, s, errorCode);
                            }
                        }
                    });
        }
    }

    @Override
    public void setOnSearchListener(GeocodeSearch.OnSearchListener onSearchListener) {
        // Applies to later async calls and to responses still pending, since callbacks read this
        // field when the response arrives; setting null stops delivery of pending typed results.
        this.onSearchListener = onSearchListener;
    }

    @Override
    public void setOnSearchForJSONListener(GeocodeSearch.OnSearchForJSONListener onSearchForJsonListener) {
        // Works the same way as setOnSearchListener; registering this listener as well makes every
        // async call send two requests.
        this.onSearchForJsonListener = onSearchForJsonListener;
    }

}
