package com.meituan.android.testability.mrn;

import com.sankuai.meituan.retrofit2.http.GET;
import com.sankuai.meituan.retrofit2.http.Query;

import rx.Observable;

/**
 * MRN service that maps a version code to a version name on the server.
 *
 */
public interface MRNService {

    /**
     * Relative path, resolved against the base URL of whichever retrofit instance builds this
     * service.
     */
    @GET("api/talosV2/versionCodeToName")
    Observable<Object> code2name(@Query("platform") String platform, @Query("appKey") String appKey,
                                 @Query("versionCode")String versionCode);
}
