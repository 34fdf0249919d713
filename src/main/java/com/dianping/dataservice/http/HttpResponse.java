/*
 * A request result that also carries the HTTP status code and response headers as name-value
 * pairs.
 */
package com.dianping.dataservice.http;

import com.dianping.apache.http.NameValuePair;
import com.dianping.dataservice.RequestResult;

import java.util.List;

public  interface HttpResponse
  extends RequestResult
{
  abstract int getStatusCode();

  abstract List<NameValuePair> getResponseHeaders();
}
