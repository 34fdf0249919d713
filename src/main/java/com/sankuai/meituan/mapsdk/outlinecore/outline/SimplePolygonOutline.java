/*
 * Subclass of PolygonOutline that hands the nested rings list to the parent constructor, adds no
 * behaviour and differs only in type.
 */
package com.sankuai.meituan.mapsdk.outlinecore.outline;

import com.meituan.robust.ChangeQuickRedirect;

import java.util.ArrayList;

public class SimplePolygonOutline extends PolygonOutline {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 构造方法
     */
    public SimplePolygonOutline(ArrayList<ArrayList<ArrayList<Double>>> rings) {
        super(rings);
    }
}
