/*
 * Gson-mapped record of rate data for one named measure. It holds a single maximum entry and a
 * list of entries, each entry being a QPSData.
 */
package com.sankuai.mhotel.egg.service.netlimiter.logger;

import com.google.gson.annotations.SerializedName;
import com.sankuai.mhotel.egg.bean.NoProguard;

import java.util.List;

@NoProguard
public class DpCodeLogBean {
  /**
   * These two constants are the known values for dataName.
   */
  public static final String DATA_NAME_QP10S = "QP10S";
  public static final String DATA_NAME_QPM = "QPM";

  /**
   * The SerializedName keys fix the JSON names, so renaming a Java field leaves the JSON format
   * unchanged.
   */
  @SerializedName("data_name")
  private String dataName;
  @SerializedName("max_data")
  private QPSData maxData;
  /**
   * The JSON key qps_map is read into a list, not a map.
   */
  @SerializedName("qps_map")
  private List<QPSData> qpsMap;

  public String getDataName() {
    return dataName;
  }

  public void setDataName(String dataName) {
    this.dataName = dataName;
  }

  public QPSData getMaxData() {
    return maxData;
  }

  public void setMaxData(QPSData maxData) {
    this.maxData = maxData;
  }

  public List<QPSData> getQpsMap() {
    return qpsMap;
  }

  public void setQpsMap(List<QPSData> qpsMap) {
    this.qpsMap = qpsMap;
  }
}
