/*
 * Reads the selected POI from HomePrefs and answers off the UI thread with a map. poiId and
 * merchantName sit at the top level, and the remaining fields are nested under expandProperties.
 * When no POI is selected, every key is still present, filled with empty, zero or false values, so
 * callers always receive the same shape.
 */
package com.sankuai.mhotel.egg.msi.schema;

import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.context.IMsiContext;
import com.sankuai.mhotel.egg.bean.poi.PoiInfo;
import com.sankuai.mhotel.egg.global.HomePrefs;

import java.util.HashMap;
import java.util.Map;

public class GetMerchantInfoApiImpl implements IMsiApi {

	@MsiApiMethod(name = "getMerchantInfo", onUiThread = false, scope = "mhotel")
	public void getMerchantInfo(IMsiContext msiContext) {
		PoiInfo poiInfo = HomePrefs.getSelectedPoi();

		Map<String, Object> expandProperties = new HashMap<>();
		Map<String, Object> result = new HashMap<>();

		if (poiInfo != null) {
			// An id of 0 becomes an empty string and any other id becomes its decimal text, for
			// example 12345 becomes "12345"; poiId is a string while partnerId and cityId stay
			// numeric.
			result.put("poiId", poiInfo.getPoiId() == 0 ? "" : String.valueOf(poiInfo.getPoiId()));
			result.put("merchantName", poiInfo.getName() != null ? poiInfo.getName() : "");

			expandProperties.put("partnerId", poiInfo.getPartnerId());
			expandProperties.put("cityId", poiInfo.getCityId());
			expandProperties.put("cityName", poiInfo.getCityName() != null ? poiInfo.getCityName() : "");
			expandProperties.put("isAuthorized", poiInfo.isAuthorized());
			expandProperties.put("isOnsitePayment", poiInfo.isOnsitePayment());
		} else {
			// These defaults fill exactly the keys of the populated branch, so a consumer never
			// finds a key missing.
			result.put("poiId", "");
			result.put("merchantName", "");
			expandProperties.put("partnerId", 0L);
			expandProperties.put("cityId", 0L);
			expandProperties.put("cityName", "");
			expandProperties.put("isAuthorized", false);
			expandProperties.put("isOnsitePayment", false);
		}

		result.put("expandProperties", expandProperties);
		msiContext.onSuccess(result);
	}
}
