/*
 * Gson-serialized record of a single I/O event: the file path, the thread and its stack, the I/O
 * type, and a millisecond timestamp.
 */
package com.meituan.miscmonitor.protocol;

import android.support.annotation.Keep;
import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.text.SimpleDateFormat;
import java.util.Date;

@Keep
public class IOMeta {
    @SerializedName("time")
    public String readableWhen;
    @SerializedName("file")
    public String path;
    @SerializedName("stack")
    public IOThreadStack threadStack;
    @SerializedName("type")
    public IOTypeEnum ioType;
    /**
     * Because this field is transient, the raw timestamp is left out of the JSON. Only the
     * formatted readableWhen is emitted.
     */
    transient public long when;

    public IOMeta() {

    }

    public IOMeta(String path, IOThreadStack threadStack, IOTypeEnum ioType, long when) {
        this.path = path;
        this.threadStack = threadStack;
        this.ioType = ioType;
        this.when = when;
    }

    @NonNull
    @Override
    public String toString() {
        try {
            // Formats when in the default time zone into readableWhen. Each toString call
            // therefore mutates this object before serializing it.
            readableWhen = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").
                    format(new Date(when));
            return new Gson().toJson(this);
        } catch (Throwable e) {
            // On failure this returns the exception message, which may be null, instead of an
            // empty string.
            return e.getMessage();
        }
    }
}
