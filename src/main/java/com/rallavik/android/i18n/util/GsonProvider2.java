/*
 * Builds a new Gson with default settings on each call.
 */
package com.rallavik.android.i18n.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class GsonProvider2 {

    public static Gson createGson() {
        return  new GsonBuilder().create();
    }

}
