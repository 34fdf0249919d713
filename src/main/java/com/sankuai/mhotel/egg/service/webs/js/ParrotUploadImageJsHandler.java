/*
 * Bridge handler that turns the page argument localIds, a JSON array string, into local file paths
 * and passes them to the PhotoUploader singleton. The uploader reports the outcome later through
 * this handler's jsCallback. Both a parse error and a list with no resolvable file answer at once
 * with the error message "localIds error".
 */
package com.sankuai.mhotel.egg.service.webs.js;

import android.text.TextUtils;

import com.dianping.titans.js.DelegatedJsHandler;
import com.dianping.titans.utils.LocalIdUtils;
import com.dianping.titansmodel.BridgeResult;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.service.webs.utils.PhotoUploader;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParrotUploadImageJsHandler extends DelegatedJsHandler<JSONObject, BridgeResult> {

    public static ChangeQuickRedirect changeQuickRedirect;  @Override public void exec() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "cafdb31cbb1ca52416e2f9267724c626", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "cafdb31cbb1ca52416e2f9267724c626");
            return;
        }
        String localIds = jsBean().argsJson.optString("localIds");
        // When localIds is missing or empty, exec returns without any callback to the page.
        if (!TextUtils.isEmpty(localIds)) {
            JSONArray localIdArray;
            try {
                localIdArray = new JSONArray(localIds);
            } catch (JSONException err) {
                err.printStackTrace();
                jsCallbackErrorMsg("localIds error");
                return;
            }

            ArrayList<String> filePaths = new ArrayList<>();
            // Ids whose file cannot be resolved are dropped; for example, three ids with one
            // unresolved send two paths to the uploader.
            for (int i = 0; i < localIdArray.length(); i++) {
                File file = LocalIdUtils.getFile(localIdArray.optString(i), null);
                if (file != null) {
                    filePaths.add(file.getAbsolutePath());
                }
            }
            if (filePaths.size() > 0) {
                // The upload runs on the uploader's worker thread, so exec returns before any
                // result arrives.
                PhotoUploader.getInstance().upload(filePaths, this);
            } else {
                jsCallbackErrorMsg("localIds error");
            }
        }
    }
}
