/*
 * Retrofit endpoints that return a captcha image as a Bitmap for a given uuid, from either of two
 * server paths.
 */
package com.meituan.passport.api;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;

import retrofit.http.GET;
import retrofit.http.Query;

import rx.Observable;

public interface CaptchaApi {
    @GET("/appcaptcha")
    Observable<Bitmap> captcha(@NonNull @Query("uuid") String captchaKey);

    @GET("/captcha")
    Observable<Bitmap> captchaBackup(@NonNull @Query("uuid") String captchaKey);
}
