package com.meituan.android.paycommon.lib.paypassword;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.EditText;

import com.meituan.android.paycommon.lib.analyse.PayAnalyse;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 读取短信
 * 
 */
public class SmsCodeObserver extends ContentObserver {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Obtained from the context in the constructor; readLatestSms returns null when it is missing.
     */
    private ContentResolver resolver;
    /**
     * Passed to the ContentObserver superclass, so it receives the change callbacks as well as the
     * message 1 that carries each code.
     */
    private Handler handler;
    private Uri smsUri;
    /**
     * Set once a code is posted and never reset here, so isCodeSent stays true for the rest of the
     * observer's life.
     */
    private boolean codeSent;
    /**
     * Pairs each register with exactly one unregister, so neither call runs twice in a row.
     */
    private boolean observing;

    public SmsCodeObserver(Handler handler, Context context) {
        super(handler);
        // In every method here with this guard, a true PatchProxy.isSupport hands the call to
        // accessDispatch and skips the normal body.
        if (PatchProxy.isSupport(new Object[]{handler, context}, this, changeQuickRedirect, false, "d4810f6bb4c0228c0b78eed44bafd0d1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{handler, context}, this, changeQuickRedirect, false, "d4810f6bb4c0228c0b78eed44bafd0d1");
            return;
        }

        smsUri = Uri.parse("content://sms/");
        codeSent = false;
        observing = false;
        this.handler = handler;
        this.resolver = context.getContentResolver();
    }

    public void stopObserving() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ba70a39551101b53808be0349a3c7074", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ba70a39551101b53808be0349a3c7074");
            return;
        }

        // Stopping when not observing does nothing. removeMessages(1) drops a code that was
        // extracted but not yet delivered, so the field is not filled after observation ends.
        if (observing) {
            resolver.unregisterContentObserver(this);
            handler.removeMessages(1);
            observing = false;
        }
    }

    public void startObserving() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a3dc290e02a63350fb0bfc3c9f5c784c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a3dc290e02a63350fb0bfc3c9f5c784c");
            return;
        }

        if (!observing) {
            resolver.registerContentObserver(getSmsUri(), true, this);
            observing = true;
        }
    }

    @Override // called when the SMS content changes
    public void onChange(boolean selfChange) {
        if (PatchProxy.isSupport(new Object[]{new Byte(selfChange ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "ecfb0db2d1c113ad77720b8be17334df", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(selfChange ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "ecfb0db2d1c113ad77720b8be17334df");
            return;
        }

        // A change can fire for any message event, so the newest message is re-read and parsed
        // every time, and a message without a usable code posts nothing.
        super.onChange(selfChange);
        String sms = readLatestSms();
        if (sms != null) {
            String code = extractCode(sms);
            // The handler is non-null when built through create, but the constructor itself
            // accepts null.
            if (code != null && handler != null) {
                codeSent = true;
                // The code travels as msg.obj with what 1, the same value that stopObserving and
                // cancelPending remove and that create's handler checks.
                handler.obtainMessage(1, code).sendToTarget();
            }
        }
    }

    public Uri getSmsUri() {
        return smsUri;
    }

    private String readLatestSms() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f0108e7b87c083308bd352041b881efe", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f0108e7b87c083308bd352041b881efe");
        }

        String body = null;
        Uri uri = smsUri;
        if (resolver == null) {
            return body;
        }
        try {
            // Rows are sorted by date, newest first, so the first row is the most recent message
            // of any type, and only its body column is read.
            Cursor cursor = resolver.query(uri, new String[]{"_id", "address", "date", "type", "body"}, null, null, " date desc ");
            if (cursor != null) {
                // An empty result leaves body null.
                if (cursor.moveToFirst()) {
                    body = cursor.getString(cursor.getColumnIndex("body"));
                }
                cursor.close();
                return body;
            }
        } catch (Exception ignored) {
        }
        // Any exception from the query, for example a SecurityException, is swallowed and null is
        // returned, so the observer simply posts nothing.
        return body;
    }

    private Matcher findMatcher(String msg, String pattern) {
        if (PatchProxy.isSupport(new Object[]{msg, pattern}, this, changeQuickRedirect, false, "7a99ad39960499cf923da42fca4c14da", 4611686018427387904L)) {
            return (Matcher) PatchProxy.accessDispatch(new Object[]{msg, pattern}, this, changeQuickRedirect, false, "7a99ad39960499cf923da42fca4c14da");
        }

        // Null or empty text yields null without compiling the pattern.
        if (TextUtils.isEmpty(msg)) {
            return null;
        }
        // The pattern is compiled on every call. A returned matcher is already past its first
        // match, so callers can call find() again to reach the next one.
        Matcher matcher = Pattern.compile(pattern).matcher(msg);
        if (matcher.find()) {
            return matcher;
        }
        return null;
    }

    private boolean containsMatch(String msg, String pattern) {
        if (PatchProxy.isSupport(new Object[]{msg, pattern}, this, changeQuickRedirect, false, "ce8622e58f3de1d7f72bd95b4942a20f", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{msg, pattern}, this, changeQuickRedirect, false, "ce8622e58f3de1d7f72bd95b4942a20f");
        }

        // Used as a substring test, with the pattern text treated as a regular expression.
        return null != findMatcher(msg, pattern);
    }

    private String extractCode(String msg) {
        if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, "ba5331f616806a5e15b1393fdae8c6e7", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, "ba5331f616806a5e15b1393fdae8c6e7");
        }

        // The lookarounds require exactly six digits with no digit on either side: "code 482913"
        // matches 482913, while "1234567" gives no match.
        String regEx = "(?<!\\d)\\d{6}(?!\\d)";
        Matcher matcher = findMatcher(msg, regEx);
        if (matcher != null) {
            // For this bank the code is the second six-digit number
            if (containsMatch(msg, "中国银行")) {
                if (matcher.find()) {
                    return matcher.group();
                }
                return null;
            }

            // Otherwise the code must be the only six-digit number
            String code = matcher.group();
            if (matcher.find()) {
                return null;
            }
            return code;
        }
        return null;
    }

    public void cancelPending() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5e4376c6c105c6dbca4eaa0d39cca20e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5e4376c6c105c6dbca4eaa0d39cca20e");
            return;
        }

        // Unlike stopObserving, this leaves the observer registered and only drops a queued code.
        if (handler != null) {
            handler.removeMessages(1);
        }
    }

    public static SmsCodeObserver create(Context context, final EditText editText) {
        if (PatchProxy.isSupport(new Object[]{context, editText}, null, changeQuickRedirect, true, "48715c6d51b685c8fa3c05e0c949db85", 4611686018427387904L)) {
            return (SmsCodeObserver) PatchProxy.accessDispatch(new Object[]{context, editText}, null, changeQuickRedirect, true, "48715c6d51b685c8fa3c05e0c949db85");
        }

        // A Handler built with no arguments binds to the calling thread's Looper, so create must
        // run on a thread that has one. Both the onChange callbacks and the setText call are then
        // delivered on that thread.
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, "6534c465c6b743460bd09362065996ea", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, "6534c465c6b743460bd09362065996ea");
                    return;
                }
                // Only messages with what 1 touch the field, and the cast expects obj to be the
                // String that onChange posted.
                if (msg.what == 1) {
                    editText.setText((String) msg.obj);
                }
            }
        };
        return new SmsCodeObserver(handler, context);
    }

    public boolean isCodeSent() {
        return codeSent;
    }

    public static void trackAutoReadEnabled(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "6e54e2f8bb31e3a72decc55134394ada", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "6e54e2f8bb31e3a72decc55134394ada");
            return;
        }

        // Logs one event with the shared auto-read-SMS category and the label for the pop-up page.
        PayAnalyse.logEvent2(context.getString(R.string.paycommon__auto_read_sms), context.getString(R.string.paycommon__pop_read_sms_page));
    }

    public static void trackAutoReadResult(Context context, boolean isAuto) {
        if (PatchProxy.isSupport(new Object[]{context, new Byte(isAuto ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "673e053e6d64f5a9620cceeaf5553218", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, new Byte(isAuto ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "673e053e6d64f5a9620cceeaf5553218");
            return;
        }

        // The label is the resource text with the boolean appended, for example that text followed
        // by "true".
        String isAutoLabel = context.getString(R.string.paycommon_sms_is_auto) + isAuto;
        PayAnalyse.logEvent2(context.getString(R.string.paycommon__auto_read_sms), context.getString(R.string.paycommon__end_read_sms_page), isAutoLabel);
    }
}
