/*
 * Single-method hook that receives a message body carrying an output count.
 */
package com.sankuai.mhotel.egg.service.dialogManager;

import android.support.annotation.Keep;

@Keep
public interface DialogManagerCallback {
    public void callback(DialogManagerMsgBody<DialogManangerOutputModel> data);
}
