/*
 * Maps an MApiResponse argument to a preloaded MapiResponse, returning null when it has none.
 */
package com.dianping.dataservice.buff;

import android.support.annotation.Nullable;

import com.dianping.dataservice.mapi.MApiResponse;
import com.dianping.dataservice.mapi.MapiResponse;

public interface BuffResponseProvider {
  @Nullable MapiResponse provideResponse(MApiResponse request);
}
