/*
 * Gson-mapped entry that pairs an API path with an integer value. It is used inside DpCodeLogBean.
 */
package com.sankuai.mhotel.egg.service.netlimiter.logger;

import com.google.gson.annotations.SerializedName;
import com.sankuai.mhotel.egg.bean.NoProguard;

@NoProguard
public class QPSData {

  @SerializedName("api_path")
  private String apiPath;
  /**
   * Because this is a primitive int, a missing data_value is read as 0.
   */
  @SerializedName("data_value")
  private int dataValue;

  public String getApiPath() {
    return apiPath;
  }

  public void setApiPath(String apiPath) {
    this.apiPath = apiPath;
  }

  public int getDataValue() {
    return dataValue;
  }

  public void setDataValue(int dataValue) {
    this.dataValue = dataValue;
  }
}
