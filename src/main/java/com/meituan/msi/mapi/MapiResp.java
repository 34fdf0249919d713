/*
 * Success payload of the mapi call, where data holds the response converted into a JSON tree.
 */
package com.meituan.msi.mapi;

import com.google.gson.JsonElement;
import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;

@MsiSupport
public class MapiResp {
    public static ChangeQuickRedirect changeQuickRedirect;
    public JsonElement data;
}
