package com.sankuai.xm.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.sankuai.xm.ui.util.KeyboardUtils;
import com.sankuai.xm.ui.util.LinkLoadCallback;
import com.sankuai.xm.ui.util.LinkLoader;
import com.sankuai.xm.ui.util.UrlUtils;


public class LinkActivity extends BaseActivity implements TextWatcher, View.OnClickListener, LinkLoadCallback {
    private TitleBarHelper titleBar;
    private LinkLoader linkLoader;

    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        titleBar = new TitleBarHelper(this);
        titleBar.beforeContentView();
        setContentView(LayoutRes.chat_activity_link);
        titleBar.afterContentView();

        titleBar.setTitleText(ResString.chat_link_title_text);
        titleBar.setRightText(ResString.chat_link_right_text);
        titleBar.setRightClickListener(new LinkBackListener(this));
        // Kept disabled until showLinkInfo runs, so a card cannot be submitted before a link title
        // has been loaded.
        titleBar.setRightEnabled(false);

        // loadLink passes this activity to the loader as the LinkLoadCallback, so results arrive
        // through the show* methods below.
        linkLoader = new LinkLoader(this);

        initView();
    }

    private void initView() {
        findViewById(IdRes.btn_ok).setOnClickListener(this);
        findViewById(IdRes.load_fail).setOnClickListener(this);
        findViewById(IdRes.clear).setOnClickListener(this);

        EditText edit = (EditText) findViewById(IdRes.url);

        // afterTextChanged then keeps the clear icon and the OK button in step with whether the
        // box is empty.
        edit.addTextChangedListener(this);
    }

    @Override
    public void finish() {
        // Runs on every exit, including the one from submitLink, so the soft keyboard never
        // outlives the screen.
        KeyboardUtils.hideSoftInput(this);
        super.finish();
    }

    /**
     * 链接加载中
     */
    @Override
    public final void showLoading() {
        titleBar.setRightEnabled(false);
        ((TextView) findViewById(IdRes.title)).setText("");
        findViewById(IdRes.link_load_layout).setVisibility(View.VISIBLE);
        findViewById(IdRes.loading).setVisibility(View.VISIBLE);
        findViewById(IdRes.link_layout).setVisibility(View.GONE);
        findViewById(IdRes.load_fail).setVisibility(View.GONE);
    }

    /**
     * 加载链接信息成功
     */
    @Override
    public final void showLinkInfo(String title) {
        titleBar.setRightEnabled(true);
        ((TextView) findViewById(IdRes.title)).setText(title);
        findViewById(IdRes.loading).setVisibility(View.GONE);
        findViewById(IdRes.link_layout).setVisibility(View.VISIBLE);
        findViewById(IdRes.load_fail).setVisibility(View.GONE);
    }

    /**
     * 加载链接信息失败
     */
    @Override
    public final void showLoadFail() {
        // The right button is left as showLoading set it (disabled), and link_load_layout stays
        // visible so the failure view can be tapped to retry.
        findViewById(IdRes.loading).setVisibility(View.GONE);
        findViewById(IdRes.link_layout).setVisibility(View.GONE);
        findViewById(IdRes.load_fail).setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (IdRes.btn_ok == id) {
            // Trimming means input of only spaces counts as empty and gets the no-url toast
            // instead of a load.
            String inputUrl = ((EditText)findViewById(IdRes.url)).getText().toString().trim();
            if (!TextUtils.isEmpty(inputUrl)) {
                url = inputUrl;
                loadLink();
            } else {
                Toast.makeText(getApplicationContext(), ResString.chat_link_no_url, Toast.LENGTH_LONG).show();
            }
        } else if (IdRes.load_fail == id) {
            loadLink();
        } else if (IdRes.clear == id) {
            ((EditText)findViewById(IdRes.url)).setText("");
        }
    }

    /**
     * 加载链接信息
     */
    private void loadLink() {
        if (null != url && UrlUtils.isUrl(url)) {
            if (!UrlUtils.hasScheme(url)) {
                url = "http://" + url;
            }

            linkLoader.load(url, this);
            // The keyboard is hidden only when a load actually starts; invalid input leaves it
            // open for editing.
            KeyboardUtils.hideSoftInput(this);
        } else {
            Toast.makeText(getApplication(), ResString.chat_link_input_error_tips, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Also fires when the clear button sets the text to "", so clearing hides the clear icon
        // and disables OK.
        if (TextUtils.isEmpty(s.toString())) {
            findViewById(IdRes.clear).setVisibility(View.GONE);
            findViewById(IdRes.btn_ok).setEnabled(false);
        } else {
            findViewById(IdRes.clear).setVisibility(View.VISIBLE);
            findViewById(IdRes.btn_ok).setEnabled(true);
        }
    }

    /**
     * 提交链接卡片
     */
    public static void submitLink(LinkActivity activity) {
        String url = ((EditText)activity.findViewById(IdRes.url)).getText().toString();
        String title = ((TextView) activity.findViewById(IdRes.title)).getText().toString();

        // showLoading blanks the title and showLinkInfo fills it, so a non-empty title is taken to
        // mean the last load succeeded.
        if (!TextUtils.isEmpty(title)) {
            Intent link = new Intent();
            RichCardInfo richCardInfo = new RichCardInfo();
            richCardInfo.setTitle(title);
            richCardInfo.setDetail(((TextView) activity.findViewById(IdRes.detail)).getText().toString());
            richCardInfo.setUrl(activity.url);
            link.putExtra("richcard", richCardInfo);
            // The finish override hides the keyboard after the result is set.
            activity.setResult(Activity.RESULT_OK, link);
            activity.finish();
        } else {
            if (TextUtils.isEmpty(url)) {
                Toast.makeText(activity.getApplicationContext(), ResString.chat_link_no_url, Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(activity.getApplication(), ResString.chat_link_no_tile, Toast.LENGTH_SHORT).show();
            }

        }
    }
}
