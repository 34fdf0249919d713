/*
 * Declares a class that holds a static instance of itself and a nested callback interface with one
 * method for a decoded Picasso result and one for a SimpleMsg error.
 */
package com.dianping.tools;

import com.dianping.dataservice.mapi.MapiRequest;
import com.dianping.model.Picasso;
import com.dianping.model.SimpleMsg;
import com.meituan.robust.ChangeQuickRedirect;

public class ModelCallbackHolder {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static ModelCallbackHolder instance = new ModelCallbackHolder();
    /**
     * Both methods take the originating request, so one listener can tell which request produced a
     * result or an error.
     */
    public interface ModelCallback {
        void onPicassoResult(MapiRequest<Picasso> request, Picasso result);
        void onSimpleMsgResult(MapiRequest<Picasso> request, SimpleMsg error);
    }
}
