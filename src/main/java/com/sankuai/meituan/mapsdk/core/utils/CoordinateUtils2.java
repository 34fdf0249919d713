/*
 * Converts LatLng points to and from flat double arrays, running them through CoordinateConverter
 * only when a CoordinateType other than null or DEFAULT is given. The single-point and list
 * overloads convert inbound (DataFlowType.IN) and then lay out each pair as lat,lng or lng,lat.
 * The array overload copies its input into a list and delegates to the list overload. toLatLng
 * goes the other way: it converts outbound (DataFlowType.OUT) and reads the array as latitude then
 * longitude.
 */
package com.sankuai.meituan.mapsdk.core.utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mapsdk.mapcore.utils.LatLngValidator;
import com.sankuai.meituan.mapsdk.maps.model.ConvertType;
import com.sankuai.meituan.mapsdk.maps.model.CoordinateType;
import com.sankuai.meituan.mapsdk.maps.model.DataFlowType;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;
import com.sankuai.meituan.mapsdk.maps.util.CoordinateConverter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CoordinateUtils2 {
    //静态变量
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 转换成坐标数组
     * @param point 待返回的坐标对象
     * @param coordinateType type
     * @param reversal true -> lat,lng，false -> lng,lat
     * @return 坐标数组，point 为 null 时返回空数组
     */
    public static double[] toCoordinateArray(LatLng point, CoordinateType coordinateType, boolean reversal) {
        // When a patch is registered in changeQuickRedirect, PatchProxy runs it and its result
        // replaces the method body; every method in this class opens with the same guard.
        if (PatchProxy.isSupport(new Object[]{point, coordinateType, new Byte(reversal ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "c191b786b5d10812333b5be97f0c0c63", 4611686018427387904L)) {
            return (double[])PatchProxy.accessDispatch(new Object[]{point, coordinateType, new Byte(reversal ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "c191b786b5d10812333b5be97f0c0c63");
        }
        if (point == null) {
            return new double[0];
        }

        double[] coord = new double[]{point.latitude, point.longitude};

        // Null and DEFAULT skip conversion, so the point's own values are returned.
        if (coordinateType != null && coordinateType != CoordinateType.DEFAULT) {
            coord = CoordinateConverter.convertCoordinates(coord, 3, coordinateType, DataFlowType.IN);
        }

        // The pair is swapped only for lng,lat output: a point at (39.9, 116.4) with reversal
        // false yields [116.4, 39.9].
        if (!reversal) {
            double temp = coord[0];
            coord[0] = coord[1];
            coord[1] = temp;
        }

        return coord;
    }

    /**
     * 转换成坐标数组
     *
     * @param points     待返回的坐标 LatLng 列表
     * @param coordinate true -> lat,lng，false -> lng,lat
     * @param isClosed   是否在末尾追加第一个点
     */
    public static double[] toCoordinateArray(List<LatLng> points, CoordinateType coordinateType, boolean coordinate, boolean isClosed) {
        if (PatchProxy.isSupport(new Object[]{points, coordinateType, new Byte(coordinate ? (byte) 1 : (byte) 0), new Byte(isClosed ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "2f43d65e149242dd4e6cfc2634f6d954", 4611686018427387904L)) {
            return (double[])PatchProxy.accessDispatch(new Object[]{points, coordinateType, new Byte(coordinate ? (byte) 1 : (byte) 0), new Byte(isClosed ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "2f43d65e149242dd4e6cfc2634f6d954");
        }
        // Unlike the array overload, a null list yields null rather than an empty array.
        if (points == null) {
            return null;
        }
        // Each point takes two slots, and closing adds one more pair: three points with isClosed
        // give 8 doubles.
        int len = points.size() * 2;
        if (isClosed) {
            len += 2;
        }

        double[] coord = new double[len];
        ConvertType convertType = null;

        // Null or DEFAULT fixes convertType to NONE; otherwise it stays null until the first valid
        // point decides it.
        if (coordinateType == null || coordinateType == CoordinateType.DEFAULT) {
            convertType = ConvertType.NONE;
        }

        for (int i = 0; i < points.size(); i++) {
            // Invalid points are skipped but keep their index, so their two slots stay 0.0 in the
            // result.
            if (!LatLngValidator.isValid(points.get(i))) {
                continue;
            }

            //只计算一次
            if (convertType == null) {
                // The type is derived from the first valid point and then reused, so every later
                // point gets that same conversion.
                convertType = CoordinateConverter.getConvertType(points.get(i), 3, coordinateType, DataFlowType.IN);
            }

            LatLng latlng = CoordinateConverter.convertLatLng(points.get(i), convertType);
            if (coordinate) {
                coord[i * 2] = latlng.latitude;
                coord[i * 2 + 1] = latlng.longitude;
            } else {
                coord[i * 2] = latlng.longitude;
                coord[i * 2 + 1] = latlng.latitude;
            }
        }

        // Copies the first pair to the end: with 3 points len is 8, and slots 6 and 7 take slots 0
        // and 1. An empty list gives len 2, so nothing is copied and [0.0, 0.0] is returned.
        if (isClosed && len > 2) {
            coord[len - 2] = coord[0];
            coord[len - 1] = coord[1];
        }

        return coord;
    }


    /**
     * 转换成坐标数组
     *
     * @param points     待返回的坐标 LatLng 数组
     * @param coordinate true -> lat,lng，false -> lng,lat
     * @param isClosed   是否在末尾追加第一个点
     */
    public static double[] toCoordinateArray(LatLng[] points, CoordinateType coordinateType, boolean coordinate, boolean isClosed) {
        if (PatchProxy.isSupport(new Object[]{points, coordinateType, new Byte(coordinate ? (byte) 1 : (byte) 0), new Byte(isClosed ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "e1bb4c66fce7a9d8a1b1d5e1f2c4c1f3", 4611686018427387904L)) {
            return (double[])PatchProxy.accessDispatch(new Object[]{points, coordinateType, new Byte(coordinate ? (byte) 1 : (byte) 0), new Byte(isClosed ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "e1bb4c66fce7a9d8a1b1d5e1f2c4c1f3");
        }
        // Null or empty arrays return an empty array before isClosed is looked at, so no closing
        // pair is added.
        if (points == null || points.length == 0) {
            return new double[0];
        }
        return toCoordinateArray(new ArrayList(Arrays.asList(points)), coordinateType, coordinate, isClosed);
    }

    /**
     * 转换成 LatLng
     * @param point 坐标数组 [ latitude, longitude ]
     * @param coordinateType type
     * @return LatLng，point 不是两个元素时返回 null
     */
    public static LatLng toLatLng(double[] point, CoordinateType coordinateType) {
        if (PatchProxy.isSupport(new Object[]{point, coordinateType}, null, changeQuickRedirect, true, "65e1daf735fc2dfc8bfd2096cc44fd2d", 4611686018427387904L)) {
            return (LatLng)PatchProxy.accessDispatch(new Object[]{point, coordinateType}, null, changeQuickRedirect, true, "65e1daf735fc2dfc8bfd2096cc44fd2d");
        }
        // Anything other than exactly two values, such as a three-element array, returns null.
        if (point == null || point.length != 2) {
            return null;
        }

        double[] coord = point;

        // Uses DataFlowType.OUT, where the toCoordinateArray methods use IN.
        if (coordinateType != null && coordinateType != CoordinateType.DEFAULT) {
            coord = CoordinateConverter.convertCoordinates(coord, 3, coordinateType, DataFlowType.OUT);
        }
        // Element 0 is read as latitude, so an array in lng,lat order has to be swapped before it
        // is passed in.
        return new LatLng(coord[0], coord[1]);
    }
}
