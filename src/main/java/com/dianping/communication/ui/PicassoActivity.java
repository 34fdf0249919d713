/*
 * Full-screen host for a Picasso page: it builds fragment arguments from the launching intent,
 * installs the fragment under the tag picasso_fragment, and routes activity results and back
 * presses to it. Fragment creation goes through getPicassoFragment, which reuses a fragment
 * restored under that tag. Otherwise it calls createPicassoFragment, a public method subclasses
 * can override to supply a different ParrotPicassoFragment. Launches of the dpmer home page from
 * this screen are blocked unless the intent marks them with source 1.
 */
package com.dianping.communication.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.dianping.base.ParrotPicassoFragment;
import com.dianping.diting.PageTrackingSwitch;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

public class PicassoActivity extends FragmentActivity {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The fragment shown in root_view; set in onCreate and used by onActivityResult and
     * onBackPressed.
     */
    private Fragment fragment;

    public PicassoActivity() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = PicassoActivity.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "eb91a52161c3d4f41541ae6b8098d960", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "eb91a52161c3d4f41541ae6b8098d960");
            return;
        }
        this.fragment = null;
    }

    @Override
    public void onCreate(Bundle bundle) {
        Object[] objArr = new Object[]{bundle};
        ChangeQuickRedirect changeQuickRedirect = PicassoActivity.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "e16229b0d8997bea324b63038eb4a6ac", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "e16229b0d8997bea324b63038eb4a6ac");
            return;
        }
        super.onCreate(bundle);
        // Automatic page tracking is switched off for this activity.
        PageTrackingSwitch.setPageTracking(this, false);
        setContentView(R.layout.activity_parrot_picasso);
        FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
        // Arguments are set on the fragment whether it was just created or restored, so it sees
        // the current intent's extras and url parameters; replace uses the same tag that
        // getPicassoFragment searches.
        this.fragment = getPicassoFragment();
        this.fragment.setArguments(buildArguments());
        beginTransaction.replace(R.id.root_view, this.fragment, "picasso_fragment");
        beginTransaction.commit();
    }

    @Override
    public void onActivityResult(int i, int i2, Intent intent) {
        Object[] objArr = new Object[]{new Integer(i), new Integer(i2), intent};
        ChangeQuickRedirect changeQuickRedirect = PicassoActivity.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "83f9794c0543890ba310077deaac6ec8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "83f9794c0543890ba310077deaac6ec8");
            return;
        }
        super.onActivityResult(i, i2, intent);
        // Every result is passed on to the current fragment after the activity's own handling.
        this.fragment.onActivityResult(i, i2, intent);
    }

    @Override
    public void startActivityForResult(Intent intent, int i) {
        Object[] objArr = new Object[]{intent, new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect = PicassoActivity.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "bbe1d0a1c10e880008b4ba232d1b56c6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "bbe1d0a1c10e880008b4ba232d1b56c6");
            return;
        }
        try {
            Uri data = intent.getData();
            // swallow jumps to the home page unless explicitly marked with source 1
            if (data != null && data.getAuthority().equals("home") && data.getScheme().equals("dpmer")) {
                if (intent.getExtras() == null || intent.getExtras().getInt("source") != 1) {
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.startActivityForResult(intent, i);
    }

    public Fragment getPicassoFragment() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = PicassoActivity.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "4041fa7b348ad39e928fa6b67ffce403", 4611686018427387904L)) {
            return (Fragment) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "4041fa7b348ad39e928fa6b67ffce403");
        }
        // Reuses a fragment the manager restored under picasso_fragment, so recreation does not
        // build a second page; only when none exists is createPicassoFragment called.
        this.fragment = getSupportFragmentManager().findFragmentByTag("picasso_fragment");
        if (this.fragment == null) {
            this.fragment = createPicassoFragment();
        }
        return this.fragment;
    }

    /**
     * Override point for subclasses; the default creates a plain ParrotPicassoFragment.
     */
    public ParrotPicassoFragment createPicassoFragment() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = PicassoActivity.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "455628740a2aefc4e346775ee8b094c8", 4611686018427387904L)) {
            return (ParrotPicassoFragment) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "455628740a2aefc4e346775ee8b094c8");
        }
        return new ParrotPicassoFragment();
    }

    @Override
    public void onResume() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = PicassoActivity.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "d1ad54bc3a31cf9c51468bd0ed94b49a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "d1ad54bc3a31cf9c51468bd0ed94b49a");
            return;
        }
        super.onResume();
    }

    public Bundle buildArguments() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = PicassoActivity.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "dd989f2d432af89bc85b1f41d36240f0", 4611686018427387904L)) {
            return (Bundle) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "dd989f2d432af89bc85b1f41d36240f0");
        }
        // Starts with a copy of all intent extras, then adds the url query parameter and each key
        // value pair inside that url, so url pairs overwrite extras with the same key.
        Bundle bundle = new Bundle();
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            bundle.putAll(extras);
        }
        Uri data = getIntent().getData();
        if (data != null) {
            try {
                String queryParameter = data.getQueryParameter("url");
                if (!TextUtils.isEmpty(queryParameter)) {
                    bundle.putString("url", queryParameter);
                    // copy the query parameters of the inner url into the arguments
                    for (String pair : queryParameter.substring(queryParameter.indexOf("?") + 1).split("&")) {
                        // Example: url "page?a=1&b=x%20y" yields a="1" and b="x y". Without a "?",
                        // indexOf gives -1 and the whole url is split; pairs lacking "=" are
                        // skipped, and the limit of 2 keeps any further "=" in the value.
                        String[] keyValue = pair.split("=", 2);
                        if (keyValue.length > 1) {
                            bundle.putString(Uri.decode(keyValue[0]), Uri.decode(keyValue[1]));
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return bundle;
    }

    @Override
    public void onBackPressed() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = PicassoActivity.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "7d27f94b0f00b53c6f9a0da2e3a6d24d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "7d27f94b0f00b53c6f9a0da2e3a6d24d");
            return;
        }
        // Back presses go to the fragment's handleBackPressed when it is a ParrotPicassoFragment,
        // so the fragment decides what back does; super.onBackPressed is not called here.
        Fragment fragment = this.fragment;
        if (fragment != null && (fragment instanceof ParrotPicassoFragment)) {
            ((ParrotPicassoFragment) fragment).handleBackPressed();
        }
    }
}
