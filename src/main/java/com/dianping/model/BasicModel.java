package com.dianping.model;

import android.os.Parcelable;

import com.dianping.archive.Archivable;
import com.google.gson.Gson;

/**
 * Base of the generated MApi models: decoded from an archive, parcelable, and present unless the
 * server said otherwise.
 */
public abstract class BasicModel implements Parcelable, Archivable {
    private static final Gson GSON = new Gson();

    public boolean isPresent = true;

    @Override
    public int describeContents() {
        return 0;
    }

    /** Appends this model as JSON. */
    public void toJson(StringBuilder sb) {
        sb.append(GSON.toJson(this));
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        toJson(sb);
        return sb.toString();
    }
}
