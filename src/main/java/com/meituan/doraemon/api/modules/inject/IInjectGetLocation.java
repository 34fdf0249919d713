/*
 * Declares a location request: a caller packs a type string, a timeout and a cache flag into a
 * GetLocationParams and passes it, with a listener for the outcome, to getLocation.
 */
package com.meituan.doraemon.api.modules.inject;

import com.meituan.doraemon.api.location.ILocationListener;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public interface IInjectGetLocation {
    void getLocation(GetLocationParams params, ILocationListener listener);


    /**
     * 获取地理位置接口调用传递的参数
     */
    class GetLocationParams {
        public static ChangeQuickRedirect changeQuickRedirect;

        private String type;
        private int timeout;
        private boolean cache;

        /**
         * When PatchProxy reports support for this constructor, the call is dispatched to the
         * redirect in changeQuickRedirect and the fields keep their defaults (null, 0, false).
         * Otherwise the three arguments are stored as given; the flag is boxed as Byte 1 or 0 only
         * for that check.
         */
        public GetLocationParams(String type, int timeout, boolean cache) {
            Object[] objects = {type, new Integer(timeout), new Byte(cache ? (byte) 1 : (byte) 0)};
            if (PatchProxy.isSupport(objects, this, changeQuickRedirect, false, "fa4bdc4fa82cc71866c3cec2fd7100a7", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objects, this, changeQuickRedirect, false, "fa4bdc4fa82cc71866c3cec2fd7100a7");
            } else {
                this.type = type;
                this.timeout = timeout;
                this.cache = cache;
            }
        }

        public String getType() {
            return type;
        }

        public int getTimeout() {
            return timeout;
        }

        public boolean isCache() {
            return cache;
        }
    }

}
