/*
 * Callback for a group send: an array of ImSendGroupDo on success, or a failure signal with no
 * details.
 */
package com.dianping.parrot.parrotlib.callback;

import com.dianping.models.ImSendGroupDo;

public interface GroupSendCallback {
    public void onSuccess(ImSendGroupDo[] groupDos);

    public void onFailure();
}
