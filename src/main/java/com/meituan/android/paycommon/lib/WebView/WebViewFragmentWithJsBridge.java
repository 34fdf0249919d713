/*
 * Hosts a web page in an action-bar activity and lets its JavaScript reach native code through two
 * bridge handlers: one returns the device fingerprint, the other dispatches named commands that
 * rebuild the navigation bar, show a toast or open links inside this app. The navigation bar code
 * relies on the custom view that initViews installs, casting it to a LinearLayout and searching it
 * for title and block_view. Taps on the custom title or on added buttons call back into the page
 * through the same bridge. picasso, created in onActivityCreated, loads button images, and config
 * supplies the fingerprint.
 */
package com.meituan.android.paycommon.lib.WebView;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.meituan.android.paycommon.lib.config.DeviceConfig;
import com.meituan.android.paycommon.lib.config.PayConfig;
import com.meituan.android.paycommon.lib.utils.ActionBarUtils;
import com.meituan.android.paycommon.lib.utils.DialogUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.webview.BaseWebFragment;
import com.sankuai.android.webview.JsBridge;
import com.sankuai.mhotel.R;
import com.squareup.picasso.Picasso;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class WebViewFragmentWithJsBridge extends BaseWebFragment {
    /**
     * Checked at the top of each method: when PatchProxy reports support for the call,
     * accessDispatch runs instead and the body below is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Set only in onActivityCreated, so image buttons can be added only after that callback.
     */
    protected Picasso picasso;
    /**
     * Set by initViews and hidden there; tapping it finishes the host activity. It stays null
     * until initViews runs.
     */
    protected Button closeButton;
    protected DeviceConfig config;

    public WebViewFragmentWithJsBridge() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "557771b41eb8968285b6bb585e6c40f7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "557771b41eb8968285b6bb585e6c40f7");
        } else {
            // The provider is fetched once at construction, so later fingerprint requests all use
            // this same provider instance.
            this.config = PayConfig.getProvider();
        }
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{bundle}, this, changeQuickRedirect, false, "e8d1e18be0e0fdad34e00f5c023a9f43", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, this, changeQuickRedirect, false, "e8d1e18be0e0fdad34e00f5c023a9f43");
            return;
        }
        super.onActivityCreated(bundle);
        this.picasso = Picasso.with(getActivity());
    }

    @Override
    public void registerJsBridge(JsBridge bridge) {
        if (PatchProxy.isSupport(new Object[]{bridge}, this, changeQuickRedirect, false, "07f1de82fba78c6eca13a5d515d2f498", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{bridge}, this, changeQuickRedirect, false, "07f1de82fba78c6eca13a5d515d2f498");
            return;
        }
        // Handlers are registered on the fragment's own bridge instance.
        this.jsBridge.registerHandler("conveyFingerPrintInfoHandler", (data, callback) -> sendFingerprint(data, callback));
        this.jsBridge.registerHandler("callNativeMethod", (data, callback) -> handleJsMessage(data, callback));
    }

    /**
     * Answers conveyFingerPrintInfoHandler with a JSON object holding one fingerprint member; the
     * request text is ignored, and no reply is sent when there is no callback or building the JSON
     * fails.
     */
    private void sendFingerprint(String str, JsBridge.ResponseCallback responseCallback) {
        if (PatchProxy.isSupport(new Object[]{str, responseCallback}, this, changeQuickRedirect, false, "fda7a62ce87d1bd84ab041768a0d67d5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{str, responseCallback}, this, changeQuickRedirect, false, "fda7a62ce87d1bd84ab041768a0d67d5");
        } else if (responseCallback != null) {
            try {
                JSONObject a = new JSONObject();
                a.put("fingerprint", this.config.getFingerprint());
                responseCallback.onResponse(a.toString());
            } catch (JSONException e) {
            }
        }
    }

    /**
     * Expects JSON text with a methodName and a data member. An empty message or an unknown method
     * name does nothing, and a missing or wrongly typed member raises JSONException, which is
     * printed and otherwise dropped. No reply is ever sent through the callback.
     */
    private void handleJsMessage(String str, JsBridge.ResponseCallback responseCallback) {
        if (PatchProxy.isSupport(new Object[]{str, responseCallback}, this, changeQuickRedirect, false, "461d8f5459879c3c6b2198bf0b1e480d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{str, responseCallback}, this, changeQuickRedirect, false, "461d8f5459879c3c6b2198bf0b1e480d");
            return;
        }
        if (!TextUtils.isEmpty(str)) {
            try {
                JSONObject jSONObject = new JSONObject(str);
                String string = jSONObject.getString("methodName");
                if (TextUtils.equals(string, "setupNavigationBar")) {
                    // data is read as a string and parsed by Gson into NavigationBarConfig, so its
                    // keys must match the field names there.
                    setupNavigationBar(new Gson().fromJson(jSONObject.getString("data"), NavigationBarConfig.class));
                } else if (TextUtils.equals(string, "closeAndNavigate")) {
                    Uri parse = Uri.parse(jSONObject.getJSONObject("data").getString("url"));
                    // The URL is parsed before this check, so a malformed data member still fails
                    // when the page is gone; the activity is touched only while the fragment is
                    // attached and the activity is not finishing.
                    if (isAdded() && !getActivity().isFinishing()) {
                        Intent intent = new Intent("android.intent.action.VIEW", parse);
                        // Restricting the intent to this app's own package means only activities
                        // of this app can take the link.
                        intent.setPackage(getActivity().getPackageName());
                        getActivity().startActivity(intent);
                        // Finishing after starting the new screen removes this page, so Back does
                        // not return to it.
                        getActivity().finish();
                    }
                } else if (TextUtils.equals(string, "showToast")) {
                    String string2 = jSONObject.getJSONObject("data").getString("content");
                    if (isAdded() && !getActivity().isFinishing()) {
                        DialogUtils.showToast(getActivity(), (Object) string2);
                    }
                } else if (TextUtils.equals(string, "navigate")) {
                    Uri parse2 = Uri.parse(jSONObject.getJSONObject("data").getString("url"));
                    if (isAdded() && !getActivity().isFinishing()) {
                        Intent intent2 = new Intent("android.intent.action.VIEW", parse2);
                        intent2.setPackage(getActivity().getPackageName());
                        // Unlike closeAndNavigate, this page stays below the new screen.
                        getActivity().startActivity(intent2);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Installs the action bar only while attached to a live activity: home button on, custom views
     * enabled, and the inflated button layout set as the custom view with gravity 5, which is
     * Gravity.RIGHT.
     */
    @Override
    public void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "bd70d52b4595f025775b8cbc41212cfb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "bd70d52b4595f025775b8cbc41212cfb");
        } else if (isAdded() && !getActivity().isFinishing()) {
            ActionBarActivity actionBarActivity = (ActionBarActivity) getActivity();
            ActionBarUtils.showHomeButton(actionBarActivity);
            actionBarActivity.getSupportActionBar().setDisplayShowCustomEnabled(true);
            View inflate = LayoutInflater.from(actionBarActivity).inflate(R.layout.paycommon__web_actionbar_button, null);
            this.closeButton = (Button) inflate.findViewById(R.id.text);
            this.closeButton.setText(R.string.paycommon__close);
            // 8 is View.GONE, so the close button takes no space until something makes it visible.
            this.closeButton.setVisibility(8);
            ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(5);
            this.closeButton.setOnClickListener(view -> onCloseClicked(view));
            ActionBar supportActionBar = actionBarActivity.getSupportActionBar();
            if (supportActionBar != null) {
                supportActionBar.setCustomView(inflate, layoutParams);
            }
        }
    }

    /**
     * Ends the whole host activity, not just this fragment.
     */
    private void onCloseClicked(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "872a73ff7371826f9f89d17097a953e9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "872a73ff7371826f9f89d17097a953e9");
        } else {
            getActivity().finish();
        }
    }

    /**
     * Page titles reach the standard action bar title only while the custom title view is missing
     * or GONE; once setupActionBarTitle shows a custom title, later page titles no longer
     * overwrite it. Activities that are not ActionBarActivity are ignored.
     */
    @Override // com.sankuai.android.webview.BaseWebFragment
    public void setTitle(String str) {
        if (PatchProxy.isSupport(new Object[]{str}, this, changeQuickRedirect, false, "d96a81fe9dac685437ac5bd4e10eef4a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{str}, this, changeQuickRedirect, false, "d96a81fe9dac685437ac5bd4e10eef4a");
        } else if (getActivity() instanceof ActionBarActivity) {
            ActionBar supportActionBar = ((ActionBarActivity) getActivity()).getSupportActionBar();
            if (supportActionBar != null) {
                View customView = supportActionBar.getCustomView();
                if (customView == null || customView.findViewById(R.id.title) == null || customView.findViewById(R.id.title).getVisibility() == 8) {
                    supportActionBar.setTitle(str);
                }
            }
        }
    }

    /**
     * Clears buttons added by an earlier call, then applies the new title and the items in list
     * order. A null config only clears the buttons and leaves the title as it was.
     */
    public void setupNavigationBar(NavigationBarConfig navigationBarConfig) {
        if (PatchProxy.isSupport(new Object[]{navigationBarConfig}, this, changeQuickRedirect, false, "566f49e829db302d642ea927ffa3183b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{navigationBarConfig}, this, changeQuickRedirect, false, "566f49e829db302d642ea927ffa3183b");
        } else if (isAdded() && !getActivity().isFinishing()) {
            ActionBarActivity actionBarActivity = (ActionBarActivity) getActivity();
            if (actionBarActivity != null) {
                ActionBar supportActionBar = actionBarActivity.getSupportActionBar();
                LinearLayout linearLayout = (LinearLayout) supportActionBar.getCustomView();
                // Removes from the last child down to index 3, keeping the first three children as
                // fixed parts; for example with 5 children it removes indexes 4 and 3 and leaves
                // 3.
                for (int childCount = linearLayout.getChildCount() - 1; childCount > 2; childCount--) {
                    linearLayout.removeViewAt(childCount);
                }
                if (navigationBarConfig != null) {
                    setupActionBarTitle(supportActionBar, navigationBarConfig);
                    for (int i = 0; i < navigationBarConfig.items.size(); i++) {
                        addActionBarItem(supportActionBar, navigationBarConfig.items.get(i));
                    }
                }
            }
        }
    }

    /**
     * Acts only when the custom view holds both a title and a block_view. A non-empty title blanks
     * the standard title and shows both views; an empty or null title hides them, which lets
     * setTitle write page titles again.
     */
    public void setupActionBarTitle(ActionBar actionBar, NavigationBarConfig navigationBarConfig) {
        if (PatchProxy.isSupport(new Object[]{actionBar, navigationBarConfig}, this, changeQuickRedirect, false, "397bb18490159825fd0a6da499096718", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{actionBar, navigationBarConfig}, this, changeQuickRedirect, false, "397bb18490159825fd0a6da499096718");
        } else if (actionBar.getCustomView() != null && actionBar.getCustomView().findViewById(R.id.title) != null && actionBar.getCustomView().findViewById(R.id.block_view) != null) {
            if (!TextUtils.isEmpty(navigationBarConfig.title)) {
                actionBar.setTitle("");
                TextView textView = (TextView) actionBar.getCustomView().findViewById(R.id.title);
                actionBar.getCustomView().findViewById(R.id.block_view).setVisibility(0);
                textView.setVisibility(0);
                textView.setText(navigationBarConfig.title);
                // The listener captures this config, so a tap sends the callbackName and
                // callbackData from the latest call that set a title.
                textView.setOnClickListener(view -> onTitleClicked(navigationBarConfig, view));
                return;
            }
            actionBar.getCustomView().findViewById(R.id.block_view).setVisibility(8);
            actionBar.getCustomView().findViewById(R.id.title).setVisibility(8);
        }
    }

    private void onTitleClicked(NavigationBarConfig navigationBarConfig, View view) {
        if (PatchProxy.isSupport(new Object[]{navigationBarConfig, view}, this, changeQuickRedirect, false, "b1a5b60fa6377b2771f7710804a2d2f5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{navigationBarConfig, view}, this, changeQuickRedirect, false, "b1a5b60fa6377b2771f7710804a2d2f5");
        } else {
            // No response callback is passed, so any reply from the page is not read.
            this.jsBridge.callHandler(navigationBarConfig.callbackName, navigationBarConfig.callbackData);
        }
    }

    /**
     * An item needs a handlerName plus either an imageUrl or text; when both are set the image
     * wins, and items that qualify for neither are skipped without notice. Each button is appended
     * after the children setupNavigationBar keeps.
     */
    public void addActionBarItem(ActionBar actionBar, NavigationBarConfig.NavigationBarItem navigationBarItem) {
        if (PatchProxy.isSupport(new Object[]{actionBar, navigationBarItem}, this, changeQuickRedirect, false, "51b2dbeb6e35424afebff39947237f2d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{actionBar, navigationBarItem}, this, changeQuickRedirect, false, "51b2dbeb6e35424afebff39947237f2d");
        } else if (!TextUtils.isEmpty(navigationBarItem.imageUrl) && !TextUtils.isEmpty(navigationBarItem.handlerName)) {
            LinearLayout linearLayout = (LinearLayout) actionBar.getCustomView();
            LinearLayout linearLayout2 = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.paycommon__web_action_bar_item, null);
            ImageView imageView = (ImageView) linearLayout2.findViewById(R.id.web_image);
            // Picasso loads the image asynchronously, so the button can show empty until the
            // download finishes.
            this.picasso.load(navigationBarItem.imageUrl).into(imageView);
            linearLayout2.setOnClickListener(view -> onImageItemClicked(navigationBarItem, view));
            // -2 and -1 are WRAP_CONTENT width and MATCH_PARENT height; gravity 17 is
            // Gravity.CENTER.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-2, -1);
            layoutParams.gravity = 17;
            linearLayout.addView(linearLayout2, layoutParams);
        } else if (!TextUtils.isEmpty(navigationBarItem.text) && !TextUtils.isEmpty(navigationBarItem.handlerName)) {
            LinearLayout linearLayout3 = (LinearLayout) actionBar.getCustomView();
            LinearLayout linearLayout4 = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.paycommon__web_action_bar_text_item, null);
            TextView textView = (TextView) linearLayout4.findViewById(R.id.text);
            textView.setText(navigationBarItem.text);
            // Color.parseColor takes forms such as #RRGGBB, #AARRGGBB or a color name.
            textView.setTextColor(Color.parseColor(navigationBarItem.textColor));
            // Unit 2 is TypedValue.COMPLEX_UNIT_SP, so 16 gives 16sp; zero, which Gson leaves when
            // the key is absent, keeps the layout's own size.
            if (navigationBarItem.textSize > 0) {
                textView.setTextSize(2, (float) navigationBarItem.textSize);
            }
            linearLayout4.setOnClickListener(view -> onTextItemClicked(navigationBarItem, view));
            LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(-2, -1);
            layoutParams2.gravity = 17;
            linearLayout3.addView(linearLayout4, layoutParams2);
        }
    }

    /**
     * Sends the item's handler name and data to the page, with no reply awaited.
     */
    private void onImageItemClicked(NavigationBarConfig.NavigationBarItem navigationBarItem, View view) {
        if (PatchProxy.isSupport(new Object[]{navigationBarItem, view}, this, changeQuickRedirect, false, "182fe2884e88ee381fb1f4bf039be23b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{navigationBarItem, view}, this, changeQuickRedirect, false, "182fe2884e88ee381fb1f4bf039be23b");
        } else {
            this.jsBridge.callHandler(navigationBarItem.handlerName, navigationBarItem.handlerData);
        }
    }

    /**
     * Sends the same call as onImageItemClicked; only the button type differs.
     */
    private void onTextItemClicked(NavigationBarConfig.NavigationBarItem navigationBarItem, View view) {
        if (PatchProxy.isSupport(new Object[]{navigationBarItem, view}, this, changeQuickRedirect, false, "152f38eae584a6a2699adcadb00fd6e7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{navigationBarItem, view}, this, changeQuickRedirect, false, "152f38eae584a6a2699adcadb00fd6e7");
        } else {
            this.jsBridge.callHandler(navigationBarItem.handlerName, navigationBarItem.handlerData);
        }
    }
}
