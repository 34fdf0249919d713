/*
 * Every dialog manager operation takes a message carrying an input model and returns nothing; the
 * only typed output path declared here is the callback passed to register, whose message body
 * carries a count.
 */
package com.sankuai.mhotel.egg.service.dialogManager;

import android.support.annotation.Keep;

@Keep
public interface IDialogManager {

    public void insert(DialogManagerMsgBody<DialogManangerInputModel> data);

    public void updateCheck(DialogManagerMsgBody<DialogManangerInputModel> data);

    public void onOperate(DialogManagerMsgBody<DialogManangerInputModel> data);

    public void getCount(DialogManagerMsgBody<DialogManangerInputModel> data);

    public void onOpen(DialogManagerMsgBody<DialogManangerInputModel> data);

    public void onClose(DialogManagerMsgBody<DialogManangerInputModel> data);

    public void cacheAdList(DialogManagerMsgBody<DialogManangerInputModel> data);
    public void register(DialogManagerCallback dialogManagerCallback);
    public void onMainActivityResume();
}
