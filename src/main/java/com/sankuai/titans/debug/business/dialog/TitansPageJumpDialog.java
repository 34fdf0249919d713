/*
 * Debug dialog that offers two ways to open another screen: a fixed in-app route, and a text box
 * whose URI is opened with ACTION_VIEW. Web links typed in the box are wrapped in the app's own
 * web route and restricted to this package, while other schemes go to the system as typed. Both
 * paths dismiss the dialog only after startActivity returns, and on failure they show the
 * exception's stack trace in a toast.
 */
package com.sankuai.titans.debug.business.dialog;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

public class TitansPageJumpDialog extends TitansDebugBaseDialog {
    public static ChangeQuickRedirect changeQuickRedirect;

    public TitansPageJumpDialog(@NonNull Context context) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "1601f076b47c331c159c348c46ec4c66", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "1601f076b47c331c159c348c46ec4c66");
            return;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "c002da1a165b23c0a9033819644677f7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "c002da1a165b23c0a9033819644677f7");
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.titans_page_jump_dialog);
        TextView jumpToDebug = (TextView) findViewById(R.id.txt_jump_to_debug_page);
        jumpToDebug.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "ab2bbccfb90f900a95eec160554e3b7c", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "ab2bbccfb90f900a95eec160554e3b7c");
                    return;
                }
                try {
                    Uri uri = Uri.parse("appscheme://www.host.example/mrn?mrn_biz=group&mrn_entry=dev-panel&mrn_component=devPanel");
                    Intent it = new Intent(Intent.ACTION_VIEW);
                    it.setData(uri);
                    getContext().startActivity(it);
                    TitansPageJumpDialog.this.dismiss();
                } catch (Exception e) {
                    // Any failure, such as no activity handling the URI, leaves the dialog open
                    // and shows the stack trace.
                    Toast.makeText(TitansPageJumpDialog.this.getContext(), TitansPageJumpDialog.this.getContext().getString(R.string.titans_jump_error, Log.getStackTraceString(e)), Toast.LENGTH_SHORT).show();
                }
            }
        });

        Button btnJump = (Button) findViewById(R.id.btn_jump_page);
        final EditText jumpTo = (EditText) findViewById(R.id.edit_to_scheme);

        btnJump.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "c548747d6067cacb8269cad53c0d8b30", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "c548747d6067cacb8269cad53c0d8b30");
                    return;
                }
                // The text is read at click time; an empty string parses to a URI with no scheme
                // and takes the else branch.
                String text = jumpTo.getText().toString();
                try {
                    Uri uri = Uri.parse(text);
                    Intent it = new Intent(Intent.ACTION_VIEW);
                    // http/https links are wrapped in the app's own web route and limited to this
                    // package, so they open inside the app and not in an external browser. The
                    // typed text is encoded before it is appended.
                    if (isSchemeHTTPOrHTTPS(uri)) {
                        it.setPackage(getContext().getPackageName());
                        it.setData(Uri.parse("appscheme://www.host.example/web?url=" + Uri.encode(text)));
                    } else {
                        // Other schemes use the parsed URI unchanged with no package set, so any
                        // app may handle them.
                        it.setData(uri);
                    }
                    getContext().startActivity(it);
                    // Dismissed only after a successful start, so a failed jump keeps the typed
                    // text.
                    TitansPageJumpDialog.this.dismiss();
                } catch (Exception e) {
                    Toast.makeText(TitansPageJumpDialog.this.getContext(), TitansPageJumpDialog.this.getContext().getString(R.string.titans_jump_error, Log.getStackTraceString(e)), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private static boolean isScheme(Uri deepLinkUri, String scheme) {
        if (PatchProxy.isSupport(new Object[]{deepLinkUri, scheme}, null, changeQuickRedirect, true, "3d83a6d870d257cbd7357a63cf755f15", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{deepLinkUri, scheme}, null, changeQuickRedirect, true, "3d83a6d870d257cbd7357a63cf755f15")).booleanValue();
        }
        if (deepLinkUri == null) {
            return false;
        }
        String deepLinkScheme = deepLinkUri.getScheme();
        if (scheme == null || deepLinkScheme == null) {
            return false;
        }
        return scheme.toLowerCase().equals(deepLinkScheme.toLowerCase());
    }

    private static boolean isSchemeHTTPOrHTTPS(Uri deepLinkUri) {
        if (PatchProxy.isSupport(new Object[]{deepLinkUri}, null, changeQuickRedirect, true, "0740c7249b859e77db36b512e18fb9aa", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{deepLinkUri}, null, changeQuickRedirect, true, "0740c7249b859e77db36b512e18fb9aa")).booleanValue();
        }
        return isScheme(deepLinkUri, "http") || isScheme(deepLinkUri, "https");
    }

}
