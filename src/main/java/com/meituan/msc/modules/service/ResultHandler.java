/*
 * Defines a callback receiving a ResultInfo2 with a code, timestamp and message, where the result
 * may be null.
 */
package com.meituan.msc.modules.service;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public interface ResultHandler {
    void onResult(@Nullable ResultInfo2 result);

    class ResultInfo2 {
        public int code;
        public long timestamp;
        public String message;

        public ResultInfo2(int code, long timestamp, String message) {
            this.code = code;
            this.timestamp = timestamp;
            this.message = message;
        }

        @Override
        @NonNull
        public String toString() {
            // Joins the fields with colons, e.g. code 0, timestamp 1000, message ok gives
            // 0:1000:ok.
            return code + ":" + timestamp + ":" + message;
        }
    }
}
