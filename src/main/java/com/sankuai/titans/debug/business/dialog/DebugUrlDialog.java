/*
 * Shows the current page URL, scheme and container name, and offers two actions on the URL. One
 * copies it to the clipboard and shows a toast reporting success or failure. The other opens it in
 * an external validator page. The values are stored by chained setters and read in onCreate, while
 * both click handlers read mUrl again at click time through the outer instance.
 */
package com.sankuai.titans.debug.business.dialog;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

import java.net.URLEncoder;

public class DebugUrlDialog extends TitansDebugBaseDialog {

    /**
     * The base query ends with url=, so the URL-encoded page URL is appended directly as that
     * parameter's value.
     */
    private static final String VALIDATE_URL = "https://validator.example/proxy/cases/url-validator/index.html?url=";
    public static ChangeQuickRedirect changeQuickRedirect;
    private String mUrl;
    private String mScheme;
    private String mContainerName;

    public DebugUrlDialog(@NonNull Context context) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "935f41b48e7c3c1d005b3444547097d1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "935f41b48e7c3c1d005b3444547097d1");
        }
    }

    public DebugUrlDialog setUrl(String url) {
        mUrl = url;
        return this;
    }

    public DebugUrlDialog setScheme(String scheme) {
        mScheme = scheme;
        return this;
    }

    public DebugUrlDialog setContainerName(String container) {
        mContainerName = container;
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "58fa744dbcae1104c63c4f871ce724e7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "58fa744dbcae1104c63c4f871ce724e7");
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.titans_debug_url_dialog);
        ((TextView) findViewById(R.id.txt_url)).setText(mUrl);
        ((TextView) findViewById(R.id.txt_scheme)).setText(mScheme);
        ((TextView) findViewById(R.id.txt_container)).setText(mContainerName);
        ((TextView) findViewById(R.id.txt_copy)).setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "386725ef8080f62200e853c1dbd7329a", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "386725ef8080f62200e853c1dbd7329a");
                    return;
                }
                try {
                    // "clipboard" is the value of Context.CLIPBOARD_SERVICE. The cast is to
                    // android.content.ClipboardManager, whose setText stores plain text.
                    ClipboardManager cmb = (ClipboardManager) DebugUrlDialog.this.getContext().getSystemService("clipboard");
                    cmb.setText(DebugUrlDialog.this.mUrl);
                    // Duration 0 is Toast.LENGTH_SHORT. The success toast appears only if setText
                    // did not throw.
                    Toast.makeText(DebugUrlDialog.this.getContext(), DebugUrlDialog.this.getContext().getString(R.string.titans_knb_debug_save_to_clip), 0).show();
                } catch (Exception e) {
                    // Any failure, including a null service that makes setText throw, shows the
                    // error toast instead of crashing the dialog.
                    Toast.makeText(DebugUrlDialog.this.getContext(), DebugUrlDialog.this.getContext().getString(R.string.titans_knb_debug_save_to_clip_error), 0).show();
                }
            }
        });
        ((TextView) findViewById(R.id.txt_doctor)).setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "891e44aa3a971da35637145c4b7e1b64", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "891e44aa3a971da35637145c4b7e1b64");
                    return;
                }
                // Encoding turns reserved characters into escapes so the page URL cannot break the
                // outer query; for example, "a b&c" becomes "a+b%26c". The one-argument encode
                // uses the platform's default charset.
                Uri uri = Uri.parse(DebugUrlDialog.VALIDATE_URL + URLEncoder.encode(DebugUrlDialog.this.mUrl));
                // ACTION_VIEW with an https Uri lets the system choose an app that can open the
                // validator page.
                Intent intent = new Intent("android.intent.action.VIEW", uri);
                DebugUrlDialog.this.getContext().startActivity(intent);
            }
        });
    }
}
