/*
 * Gson-serialized pair of a thread name and its stack text, nested in IOMeta under the "stack"
 * key. toString returns the JSON, or an empty string if Gson throws.
 */
package com.meituan.miscmonitor.protocol;

import android.support.annotation.Keep;
import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

@Keep
public class IOThreadStack {
    @SerializedName("thread")
    public String threadName;
    @SerializedName("stack")
    public String stack;

    public IOThreadStack() {

    }

    public IOThreadStack(String threadName, String stack) {
        this.threadName = threadName;
        this.stack = stack;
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
