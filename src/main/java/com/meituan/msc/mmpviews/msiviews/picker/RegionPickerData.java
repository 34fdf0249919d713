/*
 * Holds a three-level region tree and answers picker queries against it. Provinces are an array,
 * cities are keyed by province id, and areas are keyed by city id. loadRegionData downloads the
 * tree asynchronously, replaces the three fields and reports the outcome through ResultListener2.
 * The lookups then walk the tree level by level, using a province's "id" to find its cities and a
 * city's "id" to find its areas. addCustomRegion rebuilds all three fields from their current
 * values, so data loaded after it replaces its changes.
 */
package com.meituan.msc.mmpviews.msiviews.picker;

import android.text.TextUtils;
import android.view.View;

import com.meituan.msc.extern.CacheLotteryTask;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.Response;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.meituan.retrofit2.ae;
import com.sankuai.meituan.retrofit2.raw.RawCallFactoryContainer;
import com.sankuai.titans.widget.SnackbarUtil;

import java.util.Collections;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.sankuai.meituan.retrofit2.Callback;

public class RegionPickerData {

    /**
     * Starts empty, so the loops that read it see zero entries before a load. It is replaced as a
     * whole by a successful response or by addCustomRegion, never edited in place.
     */
    private JSONArray provinces = new JSONArray();
    /**
     * Maps a province id to the JSON array of that province's city objects, each read for "name"
     * and "id".
     */
    private JSONObject cities = new JSONObject();
    /**
     * Maps a city id to the JSON array of that city's area objects.
     */
    private JSONObject areas = new JSONObject();
    /**
     * May be null; every callback path checks it before reporting.
     */
    private ResultListener2 listener;

    /**
     * Gets one onResult per loadRegionData request: true only when all three levels parsed, false
     * otherwise.
     */
    public interface ResultListener2 {
        void onResult(boolean isSuccess);
    }

    public RegionPickerData(ResultListener2 listener) {
        this.listener = listener;
    }

    /**
     * Returns at once; the result arrives later through the callback. view is used only to show a
     * failure message and may be null.
     */
    public void loadRegionData(final View view) {
        String regionDataUrl = "https://region-api.example/mmp/region_data";
        RawCallFactoryContainer.RawCallFactory callFactory = CacheLotteryTask.getRawCallFactory(false);
        Request.Builder builder = new Request.Builder();
        builder.url(regionDataUrl);
        builder.method("GET");
        Request request = builder.build();

        new ae(callFactory, Collections.emptyList()).a(request).enqueue(new Callback<ResponseBody>() {

            @Override
            public void onFailure(Call call, Throwable e) {
                if (view != null) {
                    // Posted through the view so the message is shown on the UI thread; it
                    // includes the exception's message.
                    view.post(new Runnable() {
                        @Override
                        public void run() {
                            SnackbarUtil.showSnackbar(view, "地区选择器数据请求失败！\n" + e.getMessage());
                        }
                    });
                }
                if (listener != null) {
                    listener.onResult(false);
                }
            }

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // The body is read before the status check, so the body of a non-200 response is
                // read and then discarded.
                String result = response.body().string();
                try {
                    // onResult(true) is reported only after all three keys parse from a 200
                    // response. Other status codes and parse errors report onResult(false).
                    if (response.code() == 200) {
                        JSONObject jsonObject = new JSONObject(result);
                        // The fields are assigned one at a time. If "province" parses but "city"
                        // or "area" is missing, provinces already holds the new array while the
                        // other fields keep their old values, and false is reported.
                        provinces = jsonObject.getJSONArray("province");
                        cities = jsonObject.getJSONObject("city");
                        areas = jsonObject.getJSONObject("area");

                        if (listener != null) {
                            listener.onResult(true);
                        }
                    } else if (listener != null) {
                        listener.onResult(false);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (listener != null) {
                        listener.onResult(false);
                    }
                }
            }
        });
    }

    /**
     * Returns names in province order. A province without "name" contributes an empty string, so
     * positions stay aligned with provinces.
     */
    public JSONArray getProvinceNames() {
        JSONArray names = new JSONArray();

        for (int i = 0; i < provinces.length(); i++) {
            JSONObject object = provinces.optJSONObject(i);
            names.put(object.optString("name"));
        }

        return names;
    }

    /**
     * Returns up to three names, [province, city, area], for the given positions. A level whose
     * index is out of range adds no name and leaves its child id null, so the lower levels add
     * nothing. For example, provinceIndex 5 with three provinces returns an empty array.
     */
    public JSONArray getNamesByIndex(int provinceIndex, int cityIndex, int areaIndex) {
        JSONArray names = new JSONArray();
        String cityId = null;
        String areaParentId = null;

        for (int i = 0; i < provinces.length(); i++) {
            JSONObject object = provinces.optJSONObject(i);
            if (i == provinceIndex) {
                // Here the province's "id" is stored in cityId and becomes the key into cities.
                cityId = object.optString("id");
                names.put(object.optString("name"));
            }
        }

        Iterator<String> iterator = cities.keys();
        JSONArray cityArray = new JSONArray();
        while (iterator.hasNext()) {
            String provinceId = iterator.next();
            // Keys from a JSONObject are never null, so a null cityId matches no key and cityArray
            // stays empty.
            if (TextUtils.equals(provinceId, cityId)) {
                cityArray = cities.optJSONArray(provinceId);
            }
        }

        for (int i = 0; i < cityArray.length(); i++) {
            JSONObject object = cityArray.optJSONObject(i);
            if (i == cityIndex) {
                // The city's "id" is the key into areas.
                areaParentId = object.optString("id");
                names.put(object.optString("name"));
            }
        }

        Iterator<String> iterator2 = areas.keys();
        JSONArray areaArray = new JSONArray();
        while (iterator2.hasNext()) {
            String cityIdNew = iterator2.next();
            if (TextUtils.equals(cityIdNew, areaParentId)) {
                areaArray = areas.optJSONArray(areaParentId);
            }
        }

        for (int i = 0; i < areaArray.length(); i++) {
            JSONObject object = areaArray.optJSONObject(i);
            if (i == areaIndex) {
                names.put(object.optString("name"));
            }
        }

        return names;
    }

    /**
     * Builds the three columns of a cascade picker: [all province names, city names of
     * provinceIndex, area names of the city at cityIndex]. For example, (0, 2) fills the area
     * column from the third city of the first province; if that province has only two cities, the
     * area column is empty.
     */
    public JSONArray getCascadeNames(int provinceIndex, int cityIndex) {
        JSONArray names = new JSONArray();
        names.put(getProvinceNames());

        JSONArray newCityNames = new JSONArray();
        // provinceIndex must address an existing province object, since the result is used without
        // a null check.
        JSONObject object = provinces.optJSONObject(provinceIndex);
        String provinceId = object.optString("id");
        JSONArray cityArray = new JSONArray();
        Iterator<String> iterator = cities.keys();
        while (iterator.hasNext()) {
            String provinceIdNew = iterator.next();
            if (TextUtils.equals(provinceIdNew, provinceId)) {
                cityArray = cities.optJSONArray(provinceIdNew);
                break;
            }
        }

        String cityId = null;

        for (int i = 0; i < cityArray.length(); i++) {
            JSONObject city = cityArray.optJSONObject(i);
            // Cities without "name" are left out of the column, but i still counts them. cityIndex
            // therefore refers to a position in the raw array, not in the name column.
            if (city != null && city.has("name")) {
                newCityNames.put(city.optString("name"));
                if (i == cityIndex) {
                    cityId = city.optString("id");
                }
            }
        }

        names.put(newCityNames);

        JSONArray areaNames = new JSONArray();
        // An unknown city or a city with no area list gives an empty area column, not a missing
        // one.
        if (!TextUtils.isEmpty(cityId) &&
                areas.has(cityId)) {
            JSONArray array = areas.optJSONArray(cityId);
            for (int i = 0; i < array.length(); i++) {
                areaNames.put(array.optJSONObject(i).optString("name"));
            }
        }
        names.put(areaNames);

        return names;
    }

    /**
     * Returns [provinceIndex, cityIndex, areaIndex] for the given names, using 0 for any level
     * whose name is not found. For example, a province found at 3 with an unknown city gives [3,
     * 0, 0].
     */
    public JSONArray getIndicesByName(String provinceName, String cityName, String areaName) {
        JSONArray indices = new JSONArray();
        JSONArray names = new JSONArray();
        JSONObject province = new JSONObject();
        int provinceIndex = -1;

        for (int i = 0; i < provinces.length(); i++) {
            // After the break, province still holds the matched object, and its "id" is read
            // further down.
            province = provinces.optJSONObject(i);
            String name = province.optString("name");

            if (TextUtils.equals(name, provinceName)) {
                provinceIndex = i;
                break;
            }
        }

        // An unknown province gives [0, 0, 0] without looking at cities or areas.
        if (provinceIndex == -1) {
            indices.put(0);
            indices.put(0);
            indices.put(0);
            return indices;
        }

        indices.put(provinceIndex);

        String provinceId = province.optString("id");

        JSONArray cityArray = new JSONArray();
        Iterator<String> iterator = cities.keys();
        while (iterator.hasNext()) {
            String provinceIdNew = iterator.next();
            if (TextUtils.equals(provinceIdNew, provinceId)) {
                cityArray = cities.optJSONArray(provinceIdNew);
                break;
            }
        }

        String cityId = null;
        int cityIndex = -1;

        for (int i = 0; i < cityArray.length(); i++) {
            JSONObject city = cityArray.optJSONObject(i);
            if (city != null && city.has("name")) {
                names.put(city.optString("name"));
                String name = city.optString("name");
                // There is no break here, so if city names repeat, the last match wins; area names
                // behave the same way below.
                if (TextUtils.equals(name, cityName)) {
                    cityId = city.optString("id");
                    cityIndex = i;
                }
            }
        }

        // An unmatched city is recorded as 0, but cityId stays null, so the area index becomes 0
        // as well.
        indices.put(cityIndex < 0 ? 0 : cityIndex);

        JSONArray areaArray;
        if (!TextUtils.isEmpty(cityId) && areas.has(cityId)) {
            areaArray = areas.optJSONArray(cityId);
        } else {
            indices.put(0);
            return indices;
        }

        int areaIndex = -1;
        for (int i = 0; i < areaArray.length(); i++) {
            JSONObject areaObject = areaArray.optJSONObject(i);
            String areaNameNew = areaObject.optString("name");
            if (TextUtils.equals(areaNameNew, areaName)) {
                areaIndex = i;
            }
        }

        indices.put(areaIndex < 0 ? 0 : areaIndex);
        return indices;
    }

    /**
     * Puts an entry named customRegion in front of every province, city and area list.
     */
    public void addCustomRegion(String customRegion) {
        try {
            JSONArray newProvinces = new JSONArray();
            JSONObject newCities = new JSONObject();
            JSONObject newAreas = new JSONObject();

            JSONArray oldProvinces = getProvinces();

            JSONObject newProvince = null;
            // With a null or empty customRegion, no custom entry is added at any level. All three
            // fields are still rebuilt as new containers holding the old elements.
            if (!TextUtils.isEmpty(customRegion)) {
                newProvince = new JSONObject();
                newProvince.put("name", customRegion);
                // These fixed ids chain the custom entries together: the custom province's id keys
                // the custom city list, and the custom city's id keys the custom area list.
                newProvince.put("id", "msc-custom-province-id");
                newProvinces.put(newProvince);
            }

            if (oldProvinces != null) {
                for (int i = 0; i < oldProvinces.length(); i++) {
                    newProvinces.put(oldProvinces.opt(i));
                }
            }
            provinces = newProvinces;

            JSONObject newCity = new JSONObject();
            newCity.put("name", customRegion);
            newCity.put("province", customRegion);
            newCity.put("id", "msc-custom-city-id");

            if (newProvince != null) {
                JSONArray newCitiesOfProvince = new JSONArray();
                newCitiesOfProvince.put(newCity);
                newCities.put("msc-custom-province-id", newCitiesOfProvince);
            }

            JSONObject oldCities = getCities();
            Iterator<String> cityProvinceIds = oldCities.keys();
            while(cityProvinceIds.hasNext()) {
                String oldProvinceId = cityProvinceIds.next();
                JSONArray oldCitiesOfProvince = oldCities.optJSONArray(oldProvinceId);
                JSONArray newCitiesOfProvince = new JSONArray();
                if (newProvince != null) {
                    // Each province gets its own copy of the custom city, made by round-tripping
                    // through toString, so no list shares an instance. Existing cities shift up by
                    // one, and every copy carries the custom city id, so selecting it in any
                    // province leads to the single custom area list.
                    newCitiesOfProvince.put(new JSONObject(newCity.toString()));
                }
                for (int i = 0; i < oldCitiesOfProvince.length(); i++) {
                    newCitiesOfProvince.put(oldCitiesOfProvince.opt(i));
                }
                newCities.put(oldProvinceId, newCitiesOfProvince);
            }
            cities = newCities;

            JSONObject newArea = new JSONObject();
            newArea.put("name", customRegion);
            newArea.put("city", customRegion);
            newArea.put("id", "msc-custom-area-id");
            if (newProvince != null) {
                JSONArray newAreasOfCity = new JSONArray();
                newAreasOfCity.put(newArea);
                newAreas.put("msc-custom-city-id", newAreasOfCity);
            }

            JSONObject oldAreas = getAreas();
            Iterator<String> areaCityIds = oldAreas.keys();
            while(areaCityIds.hasNext()) {
                String oldCityId = areaCityIds.next();
                JSONArray oldAreasOfCity = oldAreas.optJSONArray(oldCityId);
                JSONArray newAreasOfCity = new JSONArray();
                if (newProvince != null) {
                    // Every existing city's area list now starts with a copy of the custom area,
                    // so existing area indices shift up by one; an area formerly at 2 is now at 3.
                    newAreasOfCity.put(new JSONObject(newArea.toString()));
                }
                for (int i = 0; i < oldAreasOfCity.length(); i++) {
                    newAreasOfCity.put(oldAreasOfCity.opt(i));
                }
                newAreas.put(oldCityId, newAreasOfCity);
            }
            areas = newAreas;
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the field itself, so changes made by a caller show in later lookups on this
     * instance.
     */
    public JSONArray getProvinces() {
        return provinces;
    }

    public JSONObject getCities() {
        return cities;
    }

    public JSONObject getAreas() {
        return areas;
    }
}
