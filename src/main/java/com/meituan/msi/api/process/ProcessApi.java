/*
 * Answers the getCurrentProcessInfo call with the name of the process it runs in, read through the
 * shared environment context. An empty or null name is reported through onError instead of a
 * response.
 */
package com.meituan.msi.api.process;

import android.text.TextUtils;

import com.meituan.msi.MsiEnvironment;
import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.bean.ApiContext;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.common.utils.ProcessUtils;

public class ProcessApi implements IMsiApi {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The annotation binds the API name to this method and declares ProcessInfoResponse as the
     * type passed to onSuccess.
     */
    @MsiApiMethod(name = "getCurrentProcessInfo", response = ProcessInfoResponse.class)
    public void getCurrentProcessInfo(ApiContext apiRequest) {
		Object[] args = {apiRequest};
		ChangeQuickRedirect changeQuickRedirect = ProcessApi.changeQuickRedirect;
        // Robust hotfix: delegate to a patch when one is installed
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "c7533d875246dcea32ed9572f9ba24e1", 4611686018427387904L)) {
			PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "c7533d875246dcea32ed9572f9ba24e1");
			return;
		}
        String processName = ProcessUtils.getCurrentProcessName(MsiEnvironment.getContext());
        // TextUtils.isEmpty treats both null and "" as empty, so either result takes the error
        // path.
        if (TextUtils.isEmpty(processName)) {
            apiRequest.onError("current process name is empty");
        } else {
            ProcessInfoResponse processInfo = new ProcessInfoResponse();
            processInfo.processName = processName;
            apiRequest.onSuccess(processInfo);
        }
    }
}
