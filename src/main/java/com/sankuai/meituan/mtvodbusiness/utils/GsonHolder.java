/*
 * Holds one Gson with default settings, built once when the class loads and shared through a
 * public static field.
 */
package com.sankuai.meituan.mtvodbusiness.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.meituan.robust.ChangeQuickRedirect;

public class GsonHolder {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static Gson gson;

    static {
        gson = new GsonBuilder().create();
    }
}
