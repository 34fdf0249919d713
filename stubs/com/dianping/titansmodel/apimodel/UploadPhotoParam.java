// Stand-in for com.dianping.titansmodel.apimodel (web container's bridge models, not served here): arguments of a bridge call, kept as the page sent them.
package com.dianping.titansmodel.apimodel;

import org.json.JSONObject;

public class UploadPhotoParam {
    public JSONObject argsJson;
}
