/*
 * Serves two mini-app bridge calls: a contact list request, which is answered with failure code
 * 3600, and a contact picker. Picking runs in stages. Permission is requested with the caller's
 * scene token, and the system contact picker is launched for a result. onActivityResult matches
 * request code 61012 and hands the returned URI to a Runnable that reads the name and phone
 * numbers and reports them. The pending callback and scene token live in fields between these
 * stages, so the result goes to whichever pickContact call last stored its callback.
 */
package com.meituan.doraemon.api.modules;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.annotation.NonNull;

import com.meituan.android.privacy.interfaces.ChannelConfig;
import com.meituan.android.privacy.interfaces.Privacy;
import com.meituan.doraemon.api.basic.ErrorCodeMsg;
import com.meituan.doraemon.api.basic.IModuleMethodArgumentMap;
import com.meituan.doraemon.api.basic.IModuleResultCallback;
import com.meituan.doraemon.api.basic.MCBaseModule;
import com.meituan.doraemon.api.basic.MCContext;
import com.meituan.doraemon.api.log.MCLog;
import com.meituan.doraemon.api.permission.IPermissionCallback;
import com.meituan.doraemon.api.thread.MCThreadUtil;
import com.meituan.doraemon.api.utils.DataFormatChecker;

public class MCContactModule extends MCBaseModule {
    /**
     * Callback of the pick in progress. It is set only after permission is granted and an activity
     * exists, and every path through the result handling clears it, so later stray results are
     * ignored.
     */
    private IModuleResultCallback pickContactCallback;
    /**
     * Scene token from the latest pickContact arguments. It is used for both the permission
     * request and the content resolver, then cleared by resetToken.
     */
    private String pickContactSceneToken;

    public MCContactModule(MCContext context) {
        super(context);
    }

    @NonNull
    @Override
    public String getModuleName() {
        return "MCContactModule";
    }

    @Override
    public void invoke(@NonNull String methodKey, IModuleMethodArgumentMap argumentMap, IModuleResultCallback callback) {
        switch (methodKey) {
            case "getContactList": {
                getContactList(argumentMap, callback);
                break;
            }
            case "pickContact": {
                pickContact(argumentMap, callback);
                break;
            }
            default: {
                ErrorCodeMsg.notExistFunctionCallBack(methodKey, callback);
                MCLog.codeLog(getModuleName(), new Throwable("MethodKey:" + methodKey));
                break;
            }
        }
    }

    private void getContactList(IModuleMethodArgumentMap argumentMap, IModuleResultCallback callback) {
        // Reading the contact list is not served: a non-null callback receives failure 3600 with
        // its registered message, whatever the arguments.
        if (callback != null) {
            callback.fail(3600, ErrorCodeMsg.getMsg(3600));
        }
    }

    private void pickContact(IModuleMethodArgumentMap argumentMap, IModuleResultCallback callback) {
        pickContactSceneToken = DataFormatChecker.getSceneToken(argumentMap);
        String[] permissions = {"Contacts.read"};
        getMCContext().requestAPIPermissons("pickContact", permissions, pickContactSceneToken, new IPermissionCallback() {
            @Override
            public void onGranted(String permission) {
                Activity activity = getCurrentActivity();
                if (activity == null) {
                    ErrorCodeMsg.contextErrorCallBack(callback);
                    return;
                }
                // Stored only here, after the activity check, so a denied permission or a missing
                // activity never leaves a pending callback behind.
                pickContactCallback = callback;
                Intent intentPickPhone = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                // 61012 identifies this request in onActivityResult; the picked contact arrives
                // there, not here.
                activity.startActivityForResult(intentPickPhone, 61012);
            }
            @Override
            public void onDenied(int errorcode, String msg) {
                ErrorCodeMsg.errorPermissionCallback(errorcode, callback, msg);
            }
        });
    }

    private void resetToken() {
        pickContactSceneToken = null;
    }

    @Override
    public void onActivityResult(Activity activity, final int requestCode, int resultCode, Intent data) {
        // Results for other request codes, or with no pending pick, are ignored; a cancelled or
        // failed picker reports 3000.
        if (requestCode == 61012 && pickContactCallback != null) {
            if (resultCode != Activity.RESULT_OK) {
                ErrorCodeMsg.errorCallBack(3000, pickContactCallback);
                pickContactCallback = null;
                return;
            }
            if (data == null) {
                ErrorCodeMsg.contextErrorCallBack(pickContactCallback);
                pickContactCallback = null;
                return;
            }
            // The URI may be null, and getContactFromUri turns that into a context error; the
            // query itself is handed to MCThreadUtil.execute as a Runnable.
            final Uri uri = data.getData();
            MCThreadUtil.execute(new Runnable() {
                @Override
                public void run() {
                    getContactFromUri(uri);
                }
            });
        }
    }

    private void getContactFromUri(Uri dataUri) {
        // The resolver is built with the token before the token is cleared, so the next pick
        // cannot reuse a stale one.
        ChannelConfig channelConfig = Privacy.createContentResolver(getContext(), pickContactSceneToken);
        resetToken();
        Cursor cursor = null;
        if (dataUri != null) {
            cursor = channelConfig.query(dataUri, null, null, null, null);
        }
        // Only the first row of the picked contact is read.
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            //获取联系人姓名
            String name = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
            IModuleMethodArgumentMap map = getModuleArgumentFactory().createMethodArgumentMapInstance();
            map.putString("name", name);
            // 获取联系人的ID号
            String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone._ID));
            // 根据联系人的ID号得到联系人电话电话的cursor；
            Cursor phones = channelConfig.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{contactId}, null);
            if (phones != null) {
                StringBuilder phonesJson = new StringBuilder();
                // Numbers are joined with commas: rows 123, 456 and 789 give "123,456,789", and
                // the isLast check keeps a trailing comma off. With no rows, phone is the empty
                // string and the pick still succeeds.
                while (phones.moveToNext()) {
                    // 取出电话字段
                    String phoneNumber = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DATA1));
                    phonesJson.append(phoneNumber);
                    if (!phones.isLast()) {
                        phonesJson.append(",");
                    }
                }
                map.putString("phone", phonesJson.toString());
            } else {
                // A failed phone query closes the contact cursor and reports a context error.
                cursor.close();
                ErrorCodeMsg.contextErrorCallBack(pickContactCallback);
                pickContactCallback = null;
                return;
            }
            if (pickContactCallback != null) {
                pickContactCallback.success(map);
            }
            cursor.close();
            phones.close();
            pickContactCallback = null;
            return;
        }
        // Reached for a null URI, a failed query or an empty cursor, each of which reports a
        // context error.
        if (cursor != null) {
            cursor.close();
        }
        ErrorCodeMsg.contextErrorCallBack(pickContactCallback);
        pickContactCallback = null;
    }

}
