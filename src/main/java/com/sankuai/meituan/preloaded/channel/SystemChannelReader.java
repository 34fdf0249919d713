/*
 * Finds the app's preinstall channel by choosing a vendor-specific config file from the device
 * brand and reading a JSON key from it. getChannel calls resolveChannel without output builders;
 * resolveChannel tests brands in a fixed order, obtains a file path, either fixed or via
 * reflection on a hidden system class, and hands it to readChannelFromFile. The reader parses the
 * file as JSON and returns the mtchannel value or null. Callers that pass StringBuilders receive
 * the path of a successful read and a log of failures, each entry ending in ||.
 */
package com.sankuai.meituan.preloaded.channel;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Method;

import org.apache.http.util.EncodingUtils;
import org.json.JSONObject;

/**
 * 获取各主流ROM产商定制系统下的渠道号
 */
public class SystemChannelReader {
    /**
     * Robust redirect shared by the methods here; when PatchProxy reports a patch, its dispatched
     * value replaces the method's own result.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static String getChannel() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = SystemChannelReader.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "81d9aa6a18cf48a7929779cc0d61594b",
                4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(args, null, redirect, true,
                    "81d9aa6a18cf48a7929779cc0d61594b");
        }
        // Passing null for both builders means neither the found path nor error details are
        // collected.
        return resolveChannel(null, null);
    }

    /**
     * Returns the channel or null; channelFilePath receives the path only on success, and error
     * collects file content, missing-file notes and stack traces as ||-terminated entries.
     */
    public static String resolveChannel(StringBuilder channelFilePath, StringBuilder error) {
        Object[] args = {channelFilePath, error};
        ChangeQuickRedirect redirect = SystemChannelReader.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "1de953f368a41714af2f25d58fbbdc7c",
                4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(args, null, redirect, true,
                    "1de953f368a41714af2f25d58fbbdc7c");
        }
        String channel = null;

        String path = null;

        // Brands are tested in this order and only the first match runs, so a device passing two
        // checks uses the earlier branch; each branch leaves path at the last file it tried.
        if (DeviceBrandChecker.isHuawei()) {
            try {
                // SystemProperties is reached by reflection and its get(String) value is used as
                // the channel file path; any reflection failure is printed, leaving channel null
                // and path possibly null.
                Class clsMi = Class.forName("android.os.SystemProperties");
                Method paramMethod = clsMi.getMethod("get", String.class);
                paramMethod.setAccessible(true);
                path = (String) paramMethod.invoke(null, "ro.channelId.com.meituan");
                channel = readChannelFromFile(path, "mtchannel", error);
            } catch (Exception e) {
                StringWriter writer = new StringWriter();
                e.printStackTrace(new PrintWriter(writer));
                System.out.println("MEITUAN CHANNEL TEST: Get huawei system channel file exception" + writer.toString() + ")");
            }
        } else if (DeviceBrandChecker.isOppo()) {
            path = "/data/etc/appchannel/mtconfig.ini";
            channel = readChannelFromFile(path, "mtchannel", error);
            // Fallback when the /data file is missing, unparsable or lacks the key. Example: no
            // /data file appends "/data/etc/appchannel/mtconfig.ini is not exist||" to error, then
            // a /system file holding {"mtchannel":"abc"} returns abc.
            if (TextUtils.isEmpty(channel)) {
                path = "/system/etc/appchannel/mtconfig.ini";
                channel = readChannelFromFile(path, "mtchannel", error);
            }
        } else if (DeviceBrandChecker.isVivo()) {
            path = "/data/yzfswj/com.sankuai.meituan/mtconfig.ini";
            channel = readChannelFromFile(path, "mtchannel", error);
        } else if (DeviceBrandChecker.isXiaomi()) {
            try {
                // The Xiaomi path comes from MiuiInit.getMiuiChannelPath for this package, again
                // by reflection, with failures printed and channel left null.
                Class clsMi = Class.forName("miui.os.MiuiInit");
                Method paramMethod = clsMi.getMethod("getMiuiChannelPath", String.class);
                paramMethod.setAccessible(true);
                path = (String) paramMethod.invoke(null, "com.sankuai.meituan");
                channel = readChannelFromFile(path, "mtchannel", error);
            } catch (Exception e) {
                StringWriter writer = new StringWriter();
                e.printStackTrace(new PrintWriter(writer));
                System.out.println("MEITUAN CHANNEL TEST: Get xiaomi system channel file exception" + writer.toString() + ")");
            }
        } else {
            // Devices matching no brand check read one fixed system path.
            path = "/system/etc/mtconfig.ini";
            channel = readChannelFromFile(path, "mtchannel", error);
        }

        // The path is reported only when a non-empty channel was found, so an empty value read
        // from the file leaves channelFilePath untouched.
        if (channelFilePath != null && path != null && !TextUtils.isEmpty(channel)) {
            channelFilePath.append(path);
        }

        return channel;
    }

    private static String readChannelFromFile(String channelFilePath, String targetKey, StringBuilder error) {
        Object[] args = {channelFilePath, targetKey, error};
        ChangeQuickRedirect redirect = SystemChannelReader.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "0ee4c1e803a93c006a7ed24b906ef9a9",
                4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(args, null, redirect, true,
                    "0ee4c1e803a93c006a7ed24b906ef9a9");
        }
        System.out.println("MEITUAN CHANNEL TEST: System channel file path(" + channelFilePath + "), key(" + targetKey + ")");
        // A null or empty path, e.g. an unset Huawei property, returns null without recording
        // anything in error.
        if (TextUtils.isEmpty(channelFilePath)) return null;
        File file = new File(channelFilePath);
        System.out.println("MEITUAN CHANNEL TEST: System channel file exists(" + file.exists() + ")");
        if (file.exists()) {
            FileInputStream in = null;
            try {
                in = new FileInputStream(file);
                // The buffer is sized from available() and filled by a single read before UTF-8
                // decoding.
                byte[] buffer = new byte[in.available()];
                in.read(buffer);
                String info = EncodingUtils.getString(buffer, "UTF-8");
                System.out.println("MEITUAN CHANNEL TEST: System channel info(" + info + ")");
                if (error != null) {
                    // Raw content is recorded before parsing, so malformed JSON can still be
                    // inspected through error.
                    error.append("channel file content:" + info + "||");
                }
                JSONObject json = new JSONObject(info);
                // A missing key falls through to return null and adds nothing to error beyond the
                // content already recorded.
                if (json.has(targetKey)) {
                    String channel = json.getString(targetKey);
                    System.out.println("MEITUAN CHANNEL TEST: System channel get(" + channel + ")");
                    return channel;
                }
            } catch (Throwable e) {
                StringWriter writer = new StringWriter();
                e.printStackTrace(new PrintWriter(writer));
                System.out.println("MEITUAN CHANNEL TEST: Get system channel from file exception" + writer.toString() + ")");
                if (error != null) {
                    error.append(writer.toString() + "||");
                }
            } finally {
                // The stream is closed on every path, including after a successful return from
                // inside the try.
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            if (error != null) {
                error.append(channelFilePath + " is not exist||");
            }
        }
        return null;
    }
}
