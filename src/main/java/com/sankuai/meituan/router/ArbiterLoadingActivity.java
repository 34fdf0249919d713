/*
 * Shows a loading screen while a routed page is prepared, then hands off to the real target.
 * onCreate checks the launch intent, picks a LoadingActivityHandler from RouteInstrumentation by
 * route key, lets it style and fill the window, and passes it routeIntent, after which the handler
 * drives the navigation. Any startActivity call from this activity also finishes it. Each outcome
 * is reported to RouteEventLogger, and failures are also sent to ArbiterHook. The handler is kept
 * so that onDestroy and onActivityResult can forward to it with the same routeIntent.
 */
package com.sankuai.meituan.router;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.arbiter.hook.ArbiterHook;
import com.sankuai.meituan.router.event.LogEvent;
import com.sankuai.meituan.router.event.RouteEventLogger;

public class ArbiterLoadingActivity extends Activity {
    /**
     * Intent handed to the loading handler; it is non-null by the time onCreate reaches the
     * handler callback, and the same object is passed again on destroy and on result.
     */
    private Intent routeIntent;
    /**
     * Set only by a successful handler lookup in onCreate, so it stays null on every early-exit
     * path; onDestroy and onActivityResult test for that.
     */
    private LoadingActivityHandler loadingPage;
    /**
     * Read by the PatchProxy.isSupport check at the top of every method; when that check reports a
     * patch, the call goes to PatchProxy.accessDispatch and the body below is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void startActivity(Intent intent) {
        if (PatchProxy.isSupport(new Object[]{intent}, this, changeQuickRedirect, false, "73bf2a4e4d5c58261f669a7f2f4e7f12", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{intent}, this, changeQuickRedirect, false, "73bf2a4e4d5c58261f669a7f2f4e7f12");
        } else {
            // Goes through the two-argument overload so that the single-argument form also
            // finishes this activity.
            startActivity(intent, null);
        }
    }

    // The loading page closes itself once it hands off to the target activity.
    @Override
    public void startActivity(Intent intent, Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{intent, bundle}, this, changeQuickRedirect, false, "e124be39bb4efc60d9a1959088d4366e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{intent, bundle}, this, changeQuickRedirect, false, "e124be39bb4efc60d9a1959088d4366e");
            return;
        }
        super.startActivity(intent, bundle);
        finish();
    }

    @Override
    public void onCreate(Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{bundle}, this, changeQuickRedirect, false, "07c79974d2faa3f14e50144e99a8b335", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, this, changeQuickRedirect, false, "07c79974d2faa3f14e50144e99a8b335");
            return;
        }
        super.onCreate(bundle);
        // No title bar, full screen.
        Window window = getWindow();
        window.requestFeature(1);
        window.setFlags(1024, 1024);
        Intent intent = getIntent();
        // Extras are unparcelled with this loader, so Parcelable extras such as the intents read
        // below can be rebuilt from classes visible to LogEvent's loader.
        intent.setExtrasClassLoader(LogEvent.class.getClassLoader());
        // Redirected launch: after the key check passes, the parcelled originIntent is started
        // directly and no loading UI is built; startActivity then finishes this activity.
        if (intent.getBooleanExtra("componentChanged", false)) {
            if (!RouterIntentUtils.isIntentKeyMatch(this, intent)) {
                reportIllegalParams(intent, null);
                finish();
                return;
            }
            startActivity((Intent) intent.getParcelableExtra("originIntent"));
            // Reported as success (status 1, code 0) right after the hand-off.
            RouteEventLogger.getInstance().handleResultEvent(intent, 1, 0, null);
            return;
        }
        // A non-empty route key means the caller packed the real intent into an extra; an empty
        // key means this activity was opened directly through its data URI.
        String stringExtra = intent.getStringExtra(":k:i:r:");
        if (TextUtils.isEmpty(stringExtra)) {
            Uri data = intent.getData();
            if (data != null) {
                // The key is scheme, "://", authority and path joined, so the query and fragment
                // are dropped; with no data the key stays empty and is passed to the lookup as it
                // is.
                stringExtra = data.getScheme() + "://" + data.getAuthority() + data.getPath();
            }
            // Handlers are loaded only in this branch, before getHandler is called.
            RouteInstrumentation.loadHandlers();
            // The copy keeps the handler's changes away from getIntent().
            this.routeIntent = new Intent(intent);
        } else if (RouterIntentUtils.isIntentKeyMatch(this, intent)) {
            // This extra may be absent, which leaves routeIntent null until the empty-Intent
            // fallback further down.
            this.routeIntent = (Intent) intent.getParcelableExtra(":k:i:e:o:i:");
        } else {
            // The key is present but the intent fails the match check, so it is reported with code
            // 4 and the activity closes.
            reportIllegalParams(intent, stringExtra);
            finish();
            return;
        }
        this.loadingPage = RouteInstrumentation.getHandler(stringExtra);
        if (this.loadingPage == null) {
            // Error code 3; the route key becomes the report tag.
            reportError(intent, stringExtra, 3, "No page router found:" + intent);
            finish();
            return;
        }
        int loadingThemeId = this.loadingPage.getLoadingThemeId();
        // -1 means the handler keeps the activity's own theme; otherwise its style overrides the
        // matching attributes because force is true.
        if (loadingThemeId != -1) {
            getTheme().applyStyle(loadingThemeId, true);
        }
        View loadingContentView = this.loadingPage.getLoadingContentView(this);
        if (loadingContentView == null) {
            // Default loading view: a centered progress spinner on a transparent background.
            loadingContentView = new LinearLayout(this);
            LinearLayout linearLayout = (LinearLayout) loadingContentView;
            // -1, -1 is MATCH_PARENT in both directions, 17 is Gravity.CENTER, and orientation 1
            // is vertical.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -1);
            layoutParams.gravity = 17;
            linearLayout.setOrientation(1);
            linearLayout.setLayoutParams(layoutParams);
            linearLayout.setVerticalGravity(17);
            linearLayout.setHorizontalGravity(17);
            linearLayout.setBackgroundColor(0);
            ProgressBar progressBar = new ProgressBar(this);
            // The spinner is 26dp square, converted to pixels by dpToPx.
            linearLayout.addView(progressBar, dpToPx(26.0f), dpToPx(26.0f));
        }
        setContentView(loadingContentView);
        if (this.routeIntent == null) {
            this.routeIntent = new Intent();
        }
        // The handler starts its work only after the content view is set, and it gets this same
        // intent again on destroy and on result.
        this.loadingPage.onLoadingActivityCreate(this, this.routeIntent);
        RouteEventLogger.getInstance().handleResultEvent(intent, 1, 0, null);
    }

    private void reportIllegalParams(Intent intent, String str) {
        if (PatchProxy.isSupport(new Object[]{intent, str}, this, changeQuickRedirect, false, "490a134d267fb59def26d7efcab9a35d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{intent, str}, this, changeQuickRedirect, false, "490a134d267fb59def26d7efcab9a35d");
        } else {
            // Security failures share reportError and use error code 4.
            reportError(intent, str, 4, "Security error illegal params:" + intent);
        }
    }

    private void reportError(Intent intent, String str, int i, String str2) {
        if (PatchProxy.isSupport(new Object[]{intent, str, Integer.valueOf(i), str2}, this, changeQuickRedirect, false, "d2a8837c9f083fa3d4a17afd3288502b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{intent, str, Integer.valueOf(i), str2}, this, changeQuickRedirect, false, "d2a8837c9f083fa3d4a17afd3288502b");
            return;
        }
        // A null message becomes empty so that the RuntimeException and the logger get non-null
        // text.
        if (str2 == null) {
            str2 = "";
        }
        Bundle bundle = new Bundle();
        if (intent != null) {
            bundle.putParcelable("err_info_intent", intent);
            String pageFrom = RouterIntentUtils.getPageFrom(intent);
            if (!TextUtils.isEmpty(pageFrom)) {
                bundle.putString("router_page_from", pageFrom);
            }
        }
        // The report tag is "NORMAL-" plus the route key, or "NORMAL-default" when the key is
        // empty; for example, key "detail" gives "NORMAL-detail".
        ArbiterHook.reportError("NORMAL-" + (TextUtils.isEmpty(str) ? "default" : str), new RuntimeException(str2), bundle);
        // Logged as a failure (status 0) with the caller's error code and message.
        RouteEventLogger.getInstance().handleResultEvent(intent, 0, i, str2);
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "28df0aef8ec96ceb18a3c7e63c35dd5a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "28df0aef8ec96ceb18a3c7e63c35dd5a");
            return;
        }
        super.onDestroy();
        // This is null when onCreate exited early, so only a fully created loading page notifies
        // its handler.
        if (this.loadingPage != null) {
            this.loadingPage.onLoadingActivityDestroy(this, this.routeIntent);
        }
    }

    @Override
    public void onActivityResult(int i, int i2, Intent intent) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(i), Integer.valueOf(i2), intent}, this, changeQuickRedirect, false, "70e1e45e0de5d5281012102d8abf8abf", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(i), Integer.valueOf(i2), intent}, this, changeQuickRedirect, false, "70e1e45e0de5d5281012102d8abf8abf");
            return;
        }
        if (this.loadingPage != null) {
            // With a handler present, the result is the handler's to process; without one, the
            // result code and data pass straight back to this activity's caller.
            this.loadingPage.onLoadingActivityResult(this, this.routeIntent, i, i2, intent);
        } else {
            setResult(i2, intent);
        }
        // Closes in both cases once any result arrives.
        finish();
    }

    private int dpToPx(float f) {
        if (PatchProxy.isSupport(new Object[]{Float.valueOf(f)}, this, changeQuickRedirect, false, "cc56f60b7b8892980576d6c7c04dbb2c", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{Float.valueOf(f)}, this, changeQuickRedirect, false, "cc56f60b7b8892980576d6c7c04dbb2c")).intValue();
        }
        // Unit 1 is dip, so the value is scaled by display density and then truncated; for
        // example, 26dp at density 2.75 is 71.5, giving 71 px.
        return (int) TypedValue.applyDimension(1, f, getResources().getDisplayMetrics());
    }
}
