/*
 * Loads safe-mode UI texts from an XML resource into public static fields that other code reads
 * directly. loadStrings walks the parser's event stream. For each string element whose name
 * attribute matches one of twelve known keys, it stores the element's text in the matching field.
 * A field with no matching element keeps its earlier value, and a repeated load replaces values it
 * finds again.
 */
package com.meituan.metrics;

import android.content.Context;
import android.content.res.XmlResourceParser;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.xmlpull.v1.XmlPullParser;

public class SafeModeStrings {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static String mode = "";
    public static String tryFix = "";
    public static String hasFix = "";
    public static String hasClean = "";
    public static String needUpgrade = "";
    public static String solution1 = "";
    public static String solution2 = "";
    public static String restartApp = "";
    public static String toUpgrade = "";
    public static String exitText = "";
    public static String customerServicePhone = "";
    public static String hotfixFailure = "";

    public static void loadStrings(Context context, int resId) {
        if (PatchProxy.isSupport(new Object[]{context, new Integer(resId)}, null, changeQuickRedirect, true, "146d4b5625352af3bd70a250ea4a7476", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, new Integer(resId)}, null, changeQuickRedirect, true, "146d4b5625352af3bd70a250ea4a7476");
            return;
        }
        XmlResourceParser parser = null;
        try {
            // getXml throws for an unknown resource id; that and any parse error are caught below,
            // leaving the fields set so far in place.
            parser = context.getResources().getXml(resId);
            while (parser.getEventType() != XmlPullParser.END_DOCUMENT) {
                // Only START_TAG events named string are examined; every other event is stepped
                // over by the next() at the loop end.
                if (parser.getEventType() == XmlPullParser.START_TAG && "string".equals(parser.getName())) {
                    String name = parser.getAttributeValue(null, "name");
                    if (name != null) {
                        // One step forward reaches the element's text. For an empty element the
                        // parser is then on END_TAG and getText returns null, so the field becomes
                        // null.
                        parser.next();
                        String value = parser.getText();
                        // Unknown names fall through the switch with no effect; if a name appears
                        // twice, the later text wins.
                        switch (name) {
                            case "safe_mode":
                                mode = value;
                                break;
                            case "safe_mode_try_fix":
                                tryFix = value;
                                break;
                            case "safe_mode_has_fix":
                                hasFix = value;
                                break;
                            case "safe_mode_has_clean":
                                hasClean = value;
                                break;
                            case "safe_mode_need_upgrade":
                                needUpgrade = value;
                                break;
                            case "safe_mode_solution_1":
                                solution1 = value;
                                break;
                            case "safe_mode_solution_2":
                                solution2 = value;
                                break;
                            case "safe_mode_restart_app":
                                restartApp = value;
                                break;
                            case "safe_mode_to_upgrade":
                                toUpgrade = value;
                                break;
                            case "safe_mode_exit":
                                exitText = value;
                                break;
                            case "safe_mode_customer_service_phone_number":
                                customerServicePhone = value;
                                break;
                            case "safe_mode_hotfix_failure":
                                hotfixFailure = value;
                                break;
                        }
                    }
                }
                // After a matched string this moves from the text on to its end tag.
                parser.next();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs in finally, so the parser is closed even when parsing fails.
            if (parser != null) {
                parser.close();
            }
        }
    }
}
