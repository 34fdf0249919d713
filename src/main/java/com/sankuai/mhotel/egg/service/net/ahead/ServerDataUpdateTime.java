/*
 * Pairs a server update timestamp string with a local expiry deadline set five seconds after
 * construction, and isOutOfDate compares the current clock with that deadline. fromJson and
 * toString convert through the app's shared Gson, and fromJson returns null for empty or malformed
 * text instead of throwing.
 */
package com.sankuai.mhotel.egg.service.net.ahead;

import android.text.TextUtils;

import com.google.gson.JsonSyntaxException;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.bean.NoProguard;
import com.sankuai.mhotel.egg.service.json.MHotelGsonProvider;

@NoProguard
public class ServerDataUpdateTime {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Lifetime in milliseconds, set to 5000 in the constructor.
     */
    private long TIME_OUT;
    private String serverUpdateTimeStamp;
    private long outOfDateTime;

    public ServerDataUpdateTime(String serverUpdateTimeStamp) {
        if (PatchProxy.isSupport(new Object[] {serverUpdateTimeStamp}, ServerDataUpdateTime.this, changeQuickRedirect, false, "671f11fda7730e5b2cdb3d6ff04f0a09", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[] {serverUpdateTimeStamp}, ServerDataUpdateTime.this, changeQuickRedirect, false, "671f11fda7730e5b2cdb3d6ff04f0a09");
        } else {
            TIME_OUT = 5000;
            this.serverUpdateTimeStamp = serverUpdateTimeStamp;
            // The deadline uses wall-clock time. An object created at 1,000 ms gets an
            // outOfDateTime of 6,000 ms.
            outOfDateTime = System.currentTimeMillis() + TIME_OUT;
        }
    }

    public boolean isOutOfDate() {
        if (PatchProxy.isSupport(new Object[] {}, ServerDataUpdateTime.this, changeQuickRedirect, false, "6c30287f2f28d1323f3df230c059e13a", 4611686018427387904L)) {
            return (boolean)PatchProxy.accessDispatch(new Object[] {}, ServerDataUpdateTime.this, changeQuickRedirect, false, "6c30287f2f28d1323f3df230c059e13a");
        }
        // The comparison is strictly greater, so in that example the value is still fresh at
        // exactly 6,000 ms. A change to the system clock shifts the result, because
        // currentTimeMillis follows wall time.
        return System.currentTimeMillis() > outOfDateTime;
    }

    public String getServerUpdateTimeStamp() {
        return serverUpdateTimeStamp;
    }

    public static ServerDataUpdateTime fromJson(String json) {
        if (PatchProxy.isSupport(new Object[] {json}, null, changeQuickRedirect, true, "3be4314fe990bf43d28bd23d05979e8f", 4611686018427387904L)) {
            return (ServerDataUpdateTime)PatchProxy.accessDispatch(new Object[] {json}, null, changeQuickRedirect, true, "3be4314fe990bf43d28bd23d05979e8f");
        }
        // Both null and an empty string return null before Gson is called.
        if (TextUtils.isEmpty(json)) return null;
        try {
            return MHotelGsonProvider.getInstance().get().fromJson(json, ServerDataUpdateTime.class);
        } catch (JsonSyntaxException e) {
            return null;
        }
    }

    @Override
    public String toString() {
        if (PatchProxy.isSupport(new Object[] {}, ServerDataUpdateTime.this, changeQuickRedirect, false, "8c2836c81daad4d4c7e1d01539cb8818", 4611686018427387904L)) {
            return (String)PatchProxy.accessDispatch(new Object[] {}, ServerDataUpdateTime.this, changeQuickRedirect, false, "8c2836c81daad4d4c7e1d01539cb8818");
        }
        // Writes the object's fields through the shared Gson, in the form that fromJson reads
        // back.
        return MHotelGsonProvider.getInstance().get().toJson(ServerDataUpdateTime.this);
    }
}
