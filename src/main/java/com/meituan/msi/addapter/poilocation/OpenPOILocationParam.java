/*
 * Holds the request fields for opening a place's location: an id, coordinates kept as strings, an
 * overseas marker, and a map scale that defaults to 14.
 */
package com.meituan.msi.addapter.poilocation;

import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;

@MsiSupport
public class OpenPOILocationParam {
    public String poiId;
    public String latitude;
    public String longitude;
    public int scale = 14;

    public int overseas;

    public static ChangeQuickRedirect changeQuickRedirect;
}
