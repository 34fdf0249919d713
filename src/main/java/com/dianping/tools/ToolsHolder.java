/*
 * Holds one eagerly created instance and declares a callback pair for receiving either a decoded
 * Picasso or a SimpleMsg error.
 */
package com.dianping.tools;

import com.dianping.model.Picasso;
import com.dianping.model.SimpleMsg;
import com.meituan.robust.ChangeQuickRedirect;
import com.dianping.dataservice.mapi.MapiRequest;

/**
 * holder class
 */
public class ToolsHolder {
    public static ChangeQuickRedirect changeQuickRedirect;

    public interface ResultCallback {
        void onDecoded(f<Picasso> response, Picasso result);

        void onError(f<Picasso> response, SimpleMsg error);
    }

    private static ToolsHolder instance = new ToolsHolder();
}
