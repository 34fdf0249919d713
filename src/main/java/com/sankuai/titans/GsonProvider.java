/*
 * Holds one Gson built from a default GsonBuilder; getInstance creates a static provider on its
 * first call and reuses it afterwards, while the public constructor also allows separate
 * instances.
 */
package com.sankuai.titans;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
* Lazily created shared Gson holder
*/
public class GsonProvider {
    private static GsonProvider provider;
    
    private GsonBuilder gsonBuilder;
    private Gson gson;
    
    public GsonProvider(){
        gsonBuilder = new GsonBuilder();
        gson = gsonBuilder.create();
    }
    
    public static GsonProvider getInstance(){
        if (provider == null) {
            provider = new GsonProvider();
        }
        return provider;
    }
    
    public Gson get(){
        return gson;
    }
}
