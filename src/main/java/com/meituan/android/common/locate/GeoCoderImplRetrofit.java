// Stand-in for the location SDK's reverse-geocode request: the location service is not rebuilt; names come from the platform Geocoder and the city id stays -1.
package com.meituan.android.common.locate;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;

import com.meituan.android.common.locate.provider.AppContextProvider;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class GeoCoderImplRetrofit implements GeoCoder {

    /** 没有解析出地址 */
    public static final int ERROR_NO_ADDRESS = 1;

    @Override
    public AddressResult getAddress(MtLocation location) throws IOException {
        if (location == null) {
            return null;
        }
        // 同一位置（坐标、精度相近）只解析一次
        AddressResult cached = LocationAddressCache.getInstance().getAddress(location);
        if (cached != null) {
            return cached;
        }
        AddressResult result = new AddressResult();
        Context context = AppContextProvider.getAppContext();
        List<Address> addresses = null;
        if (context != null && Geocoder.isPresent()) {
            addresses = new Geocoder(context, Locale.CHINA).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
        }
        if (addresses == null || addresses.isEmpty()) {
            result.setErrorCode(ERROR_NO_ADDRESS);
            return result;
        }
        Address address = addresses.get(0);
        result.setCity(address.getLocality() != null ? address.getLocality() : address.getAdminArea());
        result.setDistrict(address.getSubLocality());
        result.setDetail(address.getMaxAddressLineIndex() >= 0 ? address.getAddressLine(0) : address.getThoroughfare());
        LocationAddressCache.getInstance().cacheAddress(location, result);
        return result;
    }
}
