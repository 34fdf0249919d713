package com.meituan.ssologin.biz.api;

import com.meituan.ssologin.entity.request.CheckedPhoneAndMisRequest;
import com.meituan.ssologin.entity.response.CheckedPhoneAndMisResponse;

public interface PhoneCheckApi {

    io.reactivex.Observable<CheckedPhoneAndMisResponse> checkPhoneAndMis(CheckedPhoneAndMisRequest checkedPhoneAndMisRequest);
}
