/*
 * Declares two HTTP GET endpoints answered as RxJava Observables: one loads the IM contact list
 * using a cache origin the caller chooses, the other loads the merchant vCards.
 */
package com.sankuai.mhotel.biz.im.model;

import com.sankuai.meituan.retrofit2.http.GET;
import com.sankuai.meituan.retrofit2.http.Origin;
import com.sankuai.mhotel.egg.bean.dao.MerchantVCard;
import com.sankuai.mhotel.egg.bean.im.ContactChatWrapperList;

import java.util.List;

import rx.Observable;
import com.sankuai.meituan.retrofit2.CacheOrigin;

public interface ImService {

    @GET(value = "app/v1/dx/accounts")
    Observable<ContactChatWrapperList> getImContactList(@Origin CacheOrigin origin);

    @GET(value = "app/v1/dx/kpinfo")
    Observable<List<MerchantVCard>> getImMerchantCard();
}
