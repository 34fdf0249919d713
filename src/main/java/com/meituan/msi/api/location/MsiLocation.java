/*
 * Holds everything known about one position fix as plain public fields: coordinates, accuracy,
 * timestamps, address parts, nearby AOIs and POIs, open-city and mall data, and indoor and wifi
 * details. BaseLocationResponse copies the core fields, and GetLocationResponse and
 * LocationChangeEvent copy the rest into their _mt blocks. There are no methods, so a field nobody
 * sets keeps its Java default; a new field reaches callers only if both response classes copy it.
 */
package com.meituan.msi.api.location;

import android.os.Parcelable;

import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

public class MsiLocation {
    public static ChangeQuickRedirect changeQuickRedirect;

    public String provider;

    /**
     * Only GetLocationResponse copies this value; LocationChangeEvent has no type field.
     */
    public String type;

    public int horizontalAccuracy;

    public float verticalAccuracy;

    public double altitude;

    public float accuracy;

    public float speed;

    /**
     * 经度
     */
    public double longitude;

    /**
     * 纬度
     */
    public double latitude;

    public long mtTimestamp;

    /**
     * 获取到位置信息的系统时间戳
     */
    public long gotTimestamp;

    public String adcode;

    public float bearing;

    public String fromWhere;

    /**
     * Copied only into LocationChangeEvent's extra, like statusCode, wifiInfo and indoorScore.
     */
    public String indoorType;

    public String businessId;

    public long locationUseTime;

    public String originFrom;

    public String country;

    public String province;

    public String city;

    public String district;

    public String township;

    /**
     * Sent out twice, as townCode and as towncode.
     */
    public String townCode;

    public String detail;

    /**
     * The response classes copy this into a new list but keep the same AoiInfo objects; null stays
     * null.
     */
    public List<AoiInfo> aois;

    public List<PoiInfo> pois;

    public OpenCity openCity;

    /**
     * Never copied; responses hold this same Mall object.
     */
    public Mall mall;

    /**
     * Reaches callers only through LocationChangeEvent.
     */
    public int statusCode;

    public String sceneToken;

    public String detailTypeName;

    /**
     * 楼层
     */
    public int floor = -1000;

    public String formattedDetail;

    public String formattedDetailType;

    public String simpleDistrict;

    /**
     * 定位当下可见wifi信息
     */
    public List<Parcelable> wifiInfo;

    /**
     * 室内外置信分
     */
    public double indoorScore;

    /**
     * Copied into the _mt of GetLocationResponse and LocationChangeEvent, together with
     * formattedDetailId.
     */
    public String indoors;

    public float direction;

    public String formattedDetailId;

    /**
     * AoiInfo objects are not cloned, so changing one through a response also changes it in the
     * source MsiLocation.
     */
    @MsiSupport
    public static class AoiInfo {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * aoi id
         */
        public long id;
        /**
         * 名称
         */
        public String name;
        /**
         * 类型
         */
        public String type;
        /**
         * 中心位置
         */
        public String location;
        /**
         * 距离
         */
        public double distance;
    }

    /**
     * Like AoiInfo, PoiInfo objects are shared between the source and the responses, not cloned.
     */
    @MsiSupport
    public static class PoiInfo {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * id
         */
        public long id;
        /**
         * 名称
         */
        public String name;
        /**
         * 类型
         */
        public String type;
        public String location;
        /**
         * 距离
         */
        public double distance;
        /**
         * 点评id
         */
        public String pDpId;
        public String pId;
        public String pMtId;
        /**
         * 名称
         */
        public String pName;
        /**
         * 类型名称
         */
        public String pNewTypeName;
    }

    /**
     * 开城城市
     */
    @MsiSupport
    public static class OpenCity {
        /**
         * Both response classes copy OpenCity field by field in their configOpenCity methods, so a
         * field added here must be added to both copies.
         */
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * dp城市拼音
         */
        public String dpPinyin;
        /**
         * 城市id
         */
        public long originCityId;
        /**
         * dp城市name
         */
        public String dpName;
        /**
         * 城市名称
         */
        public String name;
        /**
         * dp区县编码
         */
        public String dpDistrictId;
        /**
         * 美团id
         */
        public long mtId;
        /**
         * dpid
         */
        public long dpId;
        /**
         * 所属区域id
         */
        public long frontAreaId;
        /**
         * 所属区域名称
         */
        public String frontAreaName;
        /**
         * 拼音
         */
        public String pinyin;
        /**
         * 区域id
         */
        public long districtId;
        /**
         * 城市等级
         */
        public String mtLevel;
    }

    /**
     * 购物中心信息
     */
    @MsiSupport
    public static class Mall {
        /**
         * Mall is the only nested object that responses share by reference without making a copy.
         */
        public static ChangeQuickRedirect changeQuickRedirect;
        public String id;
        /**
         * 名字
         */
        public String name;
        /**
         * 类型
         */
        public String type;
        /**
         * 权重
         */
        public String weight;
        /**
         * 楼层
         */
        public String floor;
        public String idtype;
    }
}
