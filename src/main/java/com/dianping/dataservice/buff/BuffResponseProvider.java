package com.dianping.dataservice.buff;

import android.support.annotation.Nullable;

import com.dianping.dataservice.mapi.MApiResponse;
import com.dianping.dataservice.mapi.MApiResponse2;

public interface BuffResponseProvider {
  /**
   * Returns a prepared response for the given one, or null when none exists.
   */
  @Nullable MApiResponse2 provideResponse(MApiResponse request);
}
