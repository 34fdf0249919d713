/*
 * Interface with one method that supplies an MApiService instance.
 */
package com.meituan.msi.mapi;

import com.dianping.dataservice.mapi.MApiService;

public interface MapiServiceProvider {
    MApiService getMapiService();
}
