/*
 * Gson-serialized group of I/O events for one file path and I/O type, holding a count and the list
 * of IOMeta entries. toString returns the JSON, or an empty string if Gson throws.
 */
package com.meituan.miscmonitor.protocol;

import android.support.annotation.Keep;
import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

@Keep
public class IOGroupByPath {
    @SerializedName("file")
    public String path;
    @SerializedName("type")
    public IOTypeEnum ioType;
    @SerializedName("count")
    public int ioCnt;
    @SerializedName("elements")
    public ArrayList<IOMeta> elements;

    public IOGroupByPath() {

    }

    /**
     * The elements list is stored as given, not copied. ioCnt is passed in separately and is never
     * derived from the list size.
     */
    public IOGroupByPath(String path, IOTypeEnum ioType, int ioCnt, ArrayList elements) {
        this.path = path;
        this.ioType = ioType;
        this.ioCnt = ioCnt;
        this.elements = elements;
    }

    @NonNull
    @Override
    public String toString() {
        try {
            return new Gson().toJson(this);
        } catch (Throwable e) {
            return "";
        }
    }
}
