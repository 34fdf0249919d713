/*
 * Lets the user type a web address, load it through LinkLoader, see the page title it reports, and
 * return the result to the caller as a RichCard. The confirm button stores the trimmed input in
 * url and calls loadUrl, which checks and normalizes it before starting the loader with this
 * activity as callback. The loader's callbacks onPrepare, onReceivedTitle and onReceivedError
 * switch between the loading, link and failure views and decide whether the title bar's right
 * button is enabled. Sending reads the title from the title view, so a card leaves only after a
 * title has arrived; it is put in the result intent under "richcard" and the activity finishes.
 */
package com.sankuai.xm.imui.common.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.base.util.ToastUtils;
import com.sankuai.xm.base.util.UrlUtils;
import com.sankuai.xm.imui.R;
import com.sankuai.xm.imui.base.BaseActivity;
import com.sankuai.xm.imui.common.util.LinkLoader;
import com.sankuai.xm.imui.common.util.ScreenUtils;

import com.sankuai.xm.imui.Theme;
import com.sankuai.xm.imui.ThemeUtils;
import com.sankuai.xm.imui.calendar.TitleBar;

/**
 * Every overridden or private method starts by asking PatchProxy.isSupport; when it answers true,
 * the call goes to PatchProxy.accessDispatch with the same arguments and the body below it does
 * not run.
 */
public class LinkActivity extends BaseActivity implements TextWatcher, View.OnClickListener, LinkLoader.Callback {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "LinkActivity";
    private TitleBar titleBar;
    /**
     * Created once in onCreate; loadUrl passes this activity to it as the callback that receives
     * onPrepare, onReceivedTitle and onReceivedError.
     */
    private LinkLoader loader;
    /**
     * The address last accepted from the input box, possibly with a scheme added by loadUrl; the
     * failure view's retry reuses it, and it becomes the card's url even if the input text was
     * edited afterwards.
     */
    private String url;

    /**
     * Parcelable value carried back to the caller in the result intent.
     */
    public static class RichCard implements Parcelable {
        public static ChangeQuickRedirect changeQuickRedirect;

        private String title;
        private String description;
        /**
         * No setter exists for this field, so cards built in sendRichCard always carry this
         * default; only the parcel constructor can give it another value.
         */
        private String imageUrl = "http://img.example/mmc/__28451321__4189086.jpg";
        private String url;

        public RichCard() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7631fbc281ab8375dcaffc5f89da6ddb", 4611686018427387904L, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7631fbc281ab8375dcaffc5f89da6ddb", new Class[0], Void.TYPE);
            }
        }

        public RichCard(Parcel parcel) {
            if (PatchProxy.isSupport(new Object[]{parcel}, this, changeQuickRedirect, false, "b1b2205f48b60a36fbf7509c0951fe36", 4611686018427387904L, new Class[]{Parcel.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{parcel}, this, changeQuickRedirect, false, "b1b2205f48b60a36fbf7509c0951fe36", new Class[]{Parcel.class}, Void.TYPE);
                return;
            }
            // Fields are read in the same order writeToParcel writes them (title, imageUrl,
            // description, url); changing one side without the other moves every value into the
            // wrong field.
            title = parcel.readString();
            imageUrl = parcel.readString();
            description = parcel.readString();
            url = parcel.readString();
        }

        public final String getTitle() {
            return title;
        }

        public final void setTitle(String title) {
            this.title = title;
        }

        public final String getImageUrl() {
            return imageUrl;
        }

        public final void setDescription(String description) {
            this.description = description;
        }

        public final String getDescription() {
            return description;
        }

        public final void setUrl(String url) {
            this.url = url;
        }

        public final String getUrl() {
            return url;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int flags) {
            if (PatchProxy.isSupport(new Object[]{parcel, new Integer(flags)}, this, changeQuickRedirect, false, "e594682d0d4699969ae4e7e01e321e80", 4611686018427387904L, new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{parcel, new Integer(flags)}, this, changeQuickRedirect, false, "e594682d0d4699969ae4e7e01e321e80", new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE);
                return;
            }
            // The write order must match RichCard(Parcel); Parcel's readString/writeString carry
            // null strings through, so an unset description or url survives the round trip.
            parcel.writeString(title);
            parcel.writeString(imageUrl);
            parcel.writeString(description);
            parcel.writeString(url);
        }

        public static final Creator<RichCard> CREATOR = new Creator<RichCard>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public RichCard createFromParcel(Parcel parcel) {
                // Rebuilds a card through the parcel constructor unless PatchProxy supplies the
                // instance.
                return PatchProxy.isSupport(new Object[]{parcel}, this, changeQuickRedirect, false, "fba212d977a0163752c08bdb14f22af1", 4611686018427387904L, new Class[]{Parcel.class}, RichCard.class) ? (RichCard) PatchProxy.accessDispatch(new Object[]{parcel}, this, changeQuickRedirect, false, "fba212d977a0163752c08bdb14f22af1", new Class[]{Parcel.class}, RichCard.class) : new RichCard(parcel);
            }

            @Override
            public RichCard[] newArray(int size) {
                return new RichCard[size];
            }
        };
    }

    public LinkActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "18a1216c6fffcf6a31ddc9035fb13cda", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "18a1216c6fffcf6a31ddc9035fb13cda", new Class[0], Void.TYPE);
        }
    }

    private void initTitleBar() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "07c745587d1f4e57469046bfadfb8540", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "07c745587d1f4e57469046bfadfb8540", new Class[0], Void.TYPE);
            return;
        }
        // Relies on titleBar having been bound and inflated in onCreate before this runs.
        titleBar.setTitle(R.string.xm_sdk_link_title_text);
        titleBar.showLeftButton();
        titleBar.showRightButton();
        titleBar.setRightText(R.string.xm_sdk_link_right_text);
        // The right button sends the card; it starts disabled and only onReceivedTitle enables it,
        // while onPrepare disables it again for each new load.
        titleBar.setRightClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public final void onClick(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "69425919c0e3c826a8255249fc6216e7", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "69425919c0e3c826a8255249fc6216e7", new Class[]{View.class}, Void.TYPE);
                } else {
                    LinkActivity.this.sendRichCard();
                }
            }
        });
        titleBar.setRightEnabled(false);
        // Back goes through the overridden finish, so the keyboard is hidden before closing.
        titleBar.setLeftClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public final void onClick(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "14a2fc92a7c16b68b30af5eb193bffa2", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "14a2fc92a7c16b68b30af5eb193bffa2", new Class[]{View.class}, Void.TYPE);
                } else {
                    LinkActivity.this.finish();
                }
            }
        });
    }

    /**
     * Validates url, adds a scheme where missing, starts the load and hides the keyboard; a null
     * or invalid address only shows an error toast and leaves the current views unchanged.
     */
    private void loadUrl() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "35fe564331cc43c202c54f1dd0c35763", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "35fe564331cc43c202c54f1dd0c35763", new Class[0], Void.TYPE);
        } else if (url == null || !UrlUtils.isValidUrl(url)) {
            ToastUtils.show(this, R.string.xm_sdk_link_input_error_tips);
        } else {
            // Inputs without a scheme are loaded over http
            if (!UrlUtils.hasScheme(url)) {
                // The prefixed form is written back into the field, so later retries and the sent
                // card use it too.
                url = "http://" + url;
            }
            loader.load(url, this);
            // The keyboard is hidden only when a load actually starts; the error path leaves it
            // open for correcting the input.
            ScreenUtils.hideSoftInput(this);
        }
    }

    @Override
    public void onPrepare() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a4d1d6b2834a49162e853c28e6ca402f", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a4d1d6b2834a49162e853c28e6ca402f", new Class[0], Void.TYPE);
            return;
        }
        titleBar.setRightEnabled(false);
        ((TextView) findViewById(R.id.title)).setText("");
        // Visibility 0 is View.VISIBLE and 8 is View.GONE, here and throughout the file.
        findViewById(R.id.link_load_layout).setVisibility(0);
        findViewById(R.id.loading).setVisibility(0);
        findViewById(R.id.link_layout).setVisibility(8);
        findViewById(R.id.load_fail).setVisibility(8);
    }

    @Override
    public void onReceivedTitle(String title) {
        if (PatchProxy.isSupport(new Object[]{title}, this, changeQuickRedirect, false, "8ff1f81c72905d0bff3390f9b2e3d532", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{title}, this, changeQuickRedirect, false, "8ff1f81c72905d0bff3390f9b2e3d532", new Class[]{String.class}, Void.TYPE);
            return;
        }
        titleBar.setRightEnabled(true);
        ((TextView) findViewById(R.id.title)).setText(title);
        findViewById(R.id.loading).setVisibility(8);
        findViewById(R.id.link_layout).setVisibility(0);
        findViewById(R.id.load_fail).setVisibility(8);
    }

    @Override
    public void onReceivedError() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7f02d20f18578bdbce4d3c1e98d91574", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7f02d20f18578bdbce4d3c1e98d91574", new Class[0], Void.TYPE);
            return;
        }
        findViewById(R.id.loading).setVisibility(8);
        findViewById(R.id.link_layout).setVisibility(8);
        findViewById(R.id.load_fail).setVisibility(0);
    }

    @Override
    public void finish() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6df4a8e317603fbded049659d36c05e2", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6df4a8e317603fbded049659d36c05e2", new Class[0], Void.TYPE);
            return;
        }
        ScreenUtils.hideSoftInput(this);
        super.finish();
    }

    private void setListeners() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f80d69a4ccd89c7b24c35f837a2173cf", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f80d69a4ccd89c7b24c35f837a2173cf", new Class[0], Void.TYPE);
            return;
        }
        // The activity itself handles clicks on the confirm, failure and clear views and watches
        // the url input, so onClick must recognise each of these ids.
        findViewById(R.id.btn_ok).setOnClickListener(this);
        findViewById(R.id.load_fail).setOnClickListener(this);
        findViewById(R.id.clear).setOnClickListener(this);
        ((EditText) findViewById(R.id.url)).addTextChangedListener(this);
    }

    @Override
    public void onCreate(Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{bundle}, this, changeQuickRedirect, false, "dfa55b4d6a5af219cd3592954aadbc60", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, this, changeQuickRedirect, false, "dfa55b4d6a5af219cd3592954aadbc60", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        // setContentView must come before every findViewById below, and titleBar must be bound and
        // inflated into the toolbar container before initTitleBar configures it.
        super.onCreate(bundle);
        setContentView(R.layout.xm_sdk_link_activity);
        ViewGroup viewGroup = (ViewGroup) findViewById(R.id.fragment_toolbar);
        titleBar = new TitleBar();
        titleBar.bind((Activity) this);
        titleBar.inflate(this, viewGroup);
        initTitleBar();
        // loader exists before any click can reach loadUrl, because the listeners are attached
        // only afterwards in setListeners.
        loader = new LinkLoader(this);
        setListeners();
        initTheme();
    }

    @Override
    public void onThemeChanged(Theme theme) {
        if (PatchProxy.isSupport(new Object[]{theme}, this, changeQuickRedirect, false, "bdd7866b66fd408bbc56af4321a7ca4b", 4611686018427387904L, new Class[]{Theme.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{theme}, this, changeQuickRedirect, false, "bdd7866b66fd408bbc56af4321a7ca4b", new Class[]{Theme.class}, Void.TYPE);
            return;
        }
        // Applies the theme to the title bar, the status bar and the activity's content view.
        titleBar.applyTheme(theme);
        ThemeUtils.applyStatusBar(theme.getStatusBarStyle(), this);
        // Both background calls target the same content view; the content colour and drawable are
        // applied after the page ones.
        ThemeUtils.applyBackground(theme.getPageBackgroundColor(), theme.getPageBackgroundDrawable(), getActivityContentView());
        ThemeUtils.applyBackground(theme.getContentBackgroundColor(), theme.getContentBackgroundDrawable(), getActivityContentView());
    }

    @Override
    public void onClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "90576db9c857908a5bcf54c38690f924", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "90576db9c857908a5bcf54c38690f924", new Class[]{View.class}, Void.TYPE);
            return;
        }
        // Dispatches by view id among the three views registered in setListeners.
        int id = view.getId();
        if (R.id.btn_ok == id) {
            // The input is trimmed here, so whitespace-only text, which afterTextChanged counts as
            // non-empty and so enables the button, ends at the toast below. For example, three
            // spaces trim to an empty string.
            String input = ((EditText) findViewById(R.id.url)).getText().toString().trim();
            if (!TextUtils.isEmpty(input)) {
                url = input;
                loadUrl();
                return;
            }
            ToastUtils.show(this, R.string.xm_sdk_link_no_url);
        } else if (R.id.load_fail == id) {
            // Retry reuses the stored url rather than rereading the input box.
            loadUrl();
        } else if (R.id.clear == id) {
            ((EditText) findViewById(R.id.url)).setText("");
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        if (PatchProxy.isSupport(new Object[]{editable}, this, changeQuickRedirect, false, "f7a5734aa83bee006464a8656d25424e", 4611686018427387904L, new Class[]{Editable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{editable}, this, changeQuickRedirect, false, "f7a5734aa83bee006464a8656d25424e", new Class[]{Editable.class}, Void.TYPE);
        } else if (TextUtils.isEmpty(editable.toString())) {
            findViewById(R.id.clear).setVisibility(8);
            findViewById(R.id.btn_ok).setEnabled(false);
        } else {
            findViewById(R.id.clear).setVisibility(0);
            findViewById(R.id.btn_ok).setEnabled(true);
        }
    }

    /**
     * Builds the card from the displayed title, the detail view's text and the stored url, returns
     * it with result code -1 (Activity.RESULT_OK) and closes; without a title it only shows a
     * toast explaining why.
     */
    private void sendRichCard() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "be8627e14b7ec44ba04f0bbadd6b11eb", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "be8627e14b7ec44ba04f0bbadd6b11eb", new Class[0], Void.TYPE);
            return;
        }
        String inputUrl = ((EditText) findViewById(R.id.url)).getText().toString();
        String title = ((TextView) findViewById(R.id.title)).getText().toString();
        // The title view is non-empty only if onReceivedTitle set a non-empty title after the last
        // onPrepare cleared it.
        if (!TextUtils.isEmpty(title)) {
            Intent intent = new Intent();
            RichCard richCard = new RichCard();
            richCard.setTitle(title);
            richCard.setDescription(((TextView) findViewById(R.id.detail)).getText().toString());
            // The field, not inputUrl, goes on the card, so the card holds the address that was
            // loaded, including any added scheme.
            richCard.setUrl(url);
            intent.putExtra("richcard", richCard);
            setResult(-1, intent);
            finish();
        } else if (TextUtils.isEmpty(inputUrl)) {
            ToastUtils.show(this, R.string.xm_sdk_link_no_url);
        } else {
            ToastUtils.show(this, R.string.xm_sdk_link_no_tile);
        }
    }
}
