/*
 * Screen for adding or editing one question-and-answer pair for a shop. On creation it reads a
 * mode and a storage key from the launch URI, takes the shop and knowledge ids from JSON kept in
 * shared storage, and sends a load request whose reply pre-fills the text fields, a reply template
 * and the online/offline checkboxes. Pressing send first posts the combined text to a word-check
 * endpoint; only an empty checkResult leads on to the insert or edit request chosen by the mode.
 * All four requests report back to this activity, which tells the replies apart by comparing the
 * request object with the stored fields. The focus flags and the emotionShown and keyboardShown
 * flags are shared by the touch listeners, the layout listener and the back button to switch
 * between the emotion panel and the soft keyboard.
 */
package com.dianping.communication.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dianping.archive.DPObject;
import com.dianping.communication.utils.ToastUtils;
import com.dianping.dataservice.DataListener;
import com.dianping.dataservice.DataResponse;
import com.dianping.dataservice.TagHolder;
import com.dianping.dataservice.mapi.CachePolicy;
import com.dianping.dataservice.mapi.MapiRequest;
import com.dianping.dataservice.mapi.MapiResponse;
import com.dianping.parrot.kit.widget.function.EmotionLayout;
import com.dianping.parrot.parrotlib.ParrotManager;
import com.dianping.titans.js.JsHandlerFactory;
import com.dianping.titans.utils.StorageUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

import org.json.JSONException;
import org.json.JSONObject;

public class AddQuestionActivity extends FragmentActivity implements DataListener {
    /**
     * Patch hook used by every guarded method in this class. When PatchProxy.isSupport matches a
     * method, the call goes to accessDispatch and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public ImageView emotionBtn;
    public EditText questionEdit;
    public EditText answerEdit;
    public TextView questionCount;
    public TextView answerCount;
    public LinearLayout alertLayer;
    public LinearLayout templateLayout;
    public TextView alertContent;
    public CheckBox onlineCheck;
    public CheckBox offlineCheck;
    public InputMethodManager inputMethodManager;
    /**
     * True from showEmotionPanel until showKeyboard or the back button clears it. The layout
     * listener treats it the same as a visible keyboard.
     */
    private boolean emotionShown;
    /**
     * Together with answerFocused, records which edit field was touched last. The touch listeners
     * always set one flag true and the other false, and getActiveEditText reads them.
     */
    private boolean questionFocused;
    private boolean answerFocused;

    public EmotionLayout emotionLayout;
    /**
     * The four request fields let handleSuccess and handleFailure find out which call a reply
     * belongs to, by comparing references.
     */
    private MapiRequest insertRequest;
    private MapiRequest editRequest;
    private MapiRequest loadRequest;
    private MapiRequest checkRequest;
    private String insertUrl;
    private String editUrl;
    private String loadUrl;
    private String checkUrl;
    public Button sendBtn;
    /**
     * Recomputed on every global layout pass from the visible window frame. onBackPressed reads it
     * to decide whether to hide the keyboard.
     */
    public boolean keyboardShown;
    public String shopId;
    /**
     * In this file the three ids are read from stored JSON only in edit mode ("1"). Otherwise they
     * stay 0 and go to the load request as "0".
     */
    public int knowledgeId;
    public int officialId;
    public int shopKnowledgeId;
    public String question;
    public String answer;
    public String replyTemplate;
    /**
     * "0" is add mode and "1" is edit mode. readIntentParams sets the title from it and
     * submitAfterCheck picks insert or edit from it; any other value makes the submit do nothing.
     */
    public String type;
    /**
     * Key under which the launching page left a JSON object in shared storage; readIntentParams
     * looks it up.
     */
    public String storeKey;

    public AddQuestionActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "bfb73d40f7203fd000b824fea171f747", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "bfb73d40f7203fd000b824fea171f747");
            return;
        }
        // These defaults are set in the constructor body, so they are not assigned when a patch
        // takes over construction.
        answerFocused = false;
        emotionShown = false;
        insertUrl = "https://mapi.example/general/platform/dzim/shell/shopknowledgeinsert.bin";
        editUrl = "https://mapi.example/general/platform/dzim/shell/shopknowledgeedit.bin";
        loadUrl = "https://mapi.example/general/platform/dzim/shell/shopknowledgeload.bin";
        checkUrl = "https://mapi.example/general/platform/dzim/shell/wordcheck.bin";
        keyboardShown = false;
        shopId = "";
        knowledgeId = 0;
        officialId = 0;
        shopKnowledgeId = 0;
        question = "";
        answer = "";
        replyTemplate = "";
        type = "0";
        storeKey = "";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "ab769048d60af39930eab19be97d311e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "ab769048d60af39930eab19be97d311e");
            return;
        }
        // The content view must be set before the findViewById calls below, or they would return
        // null.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parrot_add_question);
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        emotionBtn = (ImageView) findViewById(R.id.imgBtn);
        questionEdit = (EditText) findViewById(R.id.description);
        answerEdit = (EditText) findViewById(R.id.content);
        questionCount = (TextView) findViewById(R.id.tvDescription);
        answerCount = (TextView) findViewById(R.id.tvContent);
        alertLayer = (LinearLayout)findViewById(R.id.alert_layer);
        alertContent = (TextView)findViewById(R.id.alert_content);
        onlineCheck = (CheckBox)findViewById(R.id.check_online);
        offlineCheck = (CheckBox)findViewById(R.id.check_offline);
        templateLayout = (LinearLayout) findViewById(R.id.llTemplate);
        View returnBtnView = findViewById(R.id.left_title_button);
        returnBtnView.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "0e5b57fc976e2f9fc5bbe384a526539c", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "0e5b57fc976e2f9fc5bbe384a526539c");
                    return;
                }
                finish();
            }
        });

        // readIntentParams must run before requestLoad, because the load query is built from
        // shopId and the ids that it fills in.
        readIntentParams();
        requestLoad();
        // The touch listeners use emotionLayout only when a touch happens, and by then the
        // assignment further down in onCreate has already run.
        bindEditListeners();
        // The tag holds the toggle state. "emotion" means the next click opens the emotion panel,
        // and "keyboard" means it brings back the keyboard.
        emotionBtn.setTag("emotion");
        sendBtn = (Button)findViewById(R.id.sendBtn);
        sendBtn.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "3218dd73aeac482676c0b381a8df2593", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "3218dd73aeac482676c0b381a8df2593");
                    return;
                }
                // Both fields must be non-empty, and only length is checked, so whitespace-only
                // text passes. For example, "  " has length 2 and goes on to the word check.
                if (questionEdit.getText() == null || questionEdit.getText().toString().length() <= 0
                        || answerEdit.getText() == null || answerEdit.getText().toString().length() <= 0) {
                    ToastUtils.showToast(AddQuestionActivity.this, "提交的数据不完整");
                } else {
                    // Nothing is inserted or edited here. Submission waits for the check reply in
                    // handleSuccess.
                    requestCheckRemote();
                }
            }
        });
        emotionLayout = (EmotionLayout) findViewById(R.id.bell_bottom_emotion);
        emotionBtn.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "401c92ad8d6eb979b9343fb4dc967c85", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "401c92ad8d6eb979b9343fb4dc967c85");
                    return;
                }
                // Each click flips the tag and the icon, then shows the other input method. A tag
                // with any other value makes the click do nothing.
                if (v.getTag().equals("emotion")) {
                    v.setTag("keyboard");
                    emotionBtn.setImageResource(R.drawable.bell_menuitem_keyboard);
                    showEmotionPanel();
                } else if (v.getTag().equals("keyboard")) {
                    v.setTag("emotion");
                    emotionBtn.setImageResource(R.drawable.parrot_menuitem_emotion_selector);
                    showKeyboard();
                }
            }
        });
        registerLayoutListener();
    }

    /**
     * Opens the emotion panel in place of the soft keyboard.
     */
    private void showEmotionPanel() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8f333858775c389ec25c11bd38c9e528", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8f333858775c389ec25c11bd38c9e528");
            return;
        }
        // The flag is set before the keyboard is hidden. That way, the layout pass caused by the
        // keyboard closing still sees an input showing and keeps the send button hidden.
        emotionShown = true;
        if (emotionLayout.getVisibility() == View.GONE) {
            emotionLayout.setVisibility(View.VISIBLE);
        }
        // The keyboard is hidden through the window token of whichever edit field
        // getActiveEditText reports.
        inputMethodManager.hideSoftInputFromWindow(getActiveEditText().getWindowToken(), 0);
    }

    /**
     * Reverse of showEmotionPanel: clears the flag, removes the panel and forces the keyboard up
     * for the active field.
     */
    private void showKeyboard() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c3d6fd500305e3e2ea52dfb39cb86cff", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c3d6fd500305e3e2ea52dfb39cb86cff");
            return;
        }
        emotionShown = false;
        if (emotionLayout.getVisibility() == View.VISIBLE) {
            emotionLayout.setVisibility(View.GONE);
        }
        inputMethodManager.showSoftInput(getActiveEditText(), InputMethodManager.SHOW_FORCED);
    }


    /**
     * Returns the question field whenever questionFocused is set. It also falls back to the
     * question field when neither flag has been set yet, for example before any field has been
     * touched.
     */
    public EditText getActiveEditText(){
        if(questionFocused){
            return questionEdit;
        }else{
            if(answerFocused){
                return answerEdit;
            }
        }
        return questionEdit;
    }
    @SuppressLint("ClickableViewAccessibility")
    public void bindEditListeners() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ca24e1a40cf8376b39d7a0a62cc43572", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ca24e1a40cf8376b39d7a0a62cc43572");
            return;
        }
        // Runs on every touch event on the question field, not only on the first press. It resets
        // the emotion button to its closed state, marks this field active, points the emotion
        // panel at it and raises the keyboard.
        questionEdit.setOnTouchListener(new View.OnTouchListener() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (PatchProxy.isSupport(new Object[]{v, event}, this, changeQuickRedirect, false, "0f7da3e09b084af1c116e008996bac2b", 4611686018427387904L)) {
                    return (Boolean) PatchProxy.accessDispatch(new Object[]{v, event}, this, changeQuickRedirect, false, "0f7da3e09b084af1c116e008996bac2b");
                }
                emotionBtn.setImageResource(R.drawable.parrot_menuitem_emotion_selector);
                emotionBtn.setTag("emotion");
                questionFocused = true;
                answerFocused = false;
                emotionLayout.setDisplay(getActiveEditText());
                showKeyboard();
                // Returning false lets the EditText go on handling the touch itself (focus, cursor
                // placement).
                return false;
            }
        });
        questionEdit.addTextChangedListener(new TextWatcher(){
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void afterTextChanged(Editable s) {
                if (PatchProxy.isSupport(new Object[]{s}, this, changeQuickRedirect, false, "fddebf1e88285819dbce76c52334aae5", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{s}, this, changeQuickRedirect, false, "fddebf1e88285819dbce76c52334aae5");
                    return;
                }
                // The counter shows String.length(), which counts UTF-16 units, so a character
                // outside the basic plane counts as 2. It is grey when the text is empty and
                // orange otherwise; for example, "abc" shows "3" in orange.
                String str = s.toString();
                if(TextUtils.isEmpty(str)){
                    questionCount.setText("0");
                    questionCount.setTextColor(Color.parseColor("#b9b9b9"));
                }else{
                    int count = str.length();
                    questionCount.setText(String.valueOf(count));
                    questionCount.setTextColor(Color.parseColor("#ff6633"));
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
        });
        // Same as the question field's listener, but it marks the answer field active, so emotions
        // and the keyboard go to the answer.
        answerEdit.setOnTouchListener(new View.OnTouchListener() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (PatchProxy.isSupport(new Object[]{v, event}, this, changeQuickRedirect, false, "446aedd683f0a799ac6879d5d88bc9fe", 4611686018427387904L)) {
                    return (Boolean) PatchProxy.accessDispatch(new Object[]{v, event}, this, changeQuickRedirect, false, "446aedd683f0a799ac6879d5d88bc9fe");
                }
                emotionBtn.setImageResource(R.drawable.parrot_menuitem_emotion_selector);
                emotionBtn.setTag("emotion");
                answerFocused = true;
                questionFocused = false;
                emotionLayout.setDisplay(getActiveEditText());
                showKeyboard();
                return false;
            }
        });
        answerEdit.addTextChangedListener(new TextWatcher(){
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void afterTextChanged(Editable s) {
                if (PatchProxy.isSupport(new Object[]{s}, this, changeQuickRedirect, false, "2f23082265f1524ace84174e2b5b8dab", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{s}, this, changeQuickRedirect, false, "2f23082265f1524ace84174e2b5b8dab");
                    return;
                }
                // Keeps the answer counter in step with the text, whether the user types or code
                // calls setText (fillDraft, the template copy button).
                String str = s.toString();
                if(TextUtils.isEmpty(str)){
                    answerCount.setText("0");
                    answerCount.setTextColor(Color.parseColor("#b9b9b9"));
                }else{
                    int count = str.length();
                    answerCount.setText(String.valueOf(count));
                    answerCount.setTextColor(Color.parseColor("#ff6633"));
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
        });
    }

    /**
     * Guesses whether the soft keyboard is up from the window size, and swaps the send button with
     * the emotion button to match.
     */
    private void registerLayoutListener() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b95bd40d8da3ef2895dde2c4e90d2e57", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b95bd40d8da3ef2895dde2c4e90d2e57");
            return;
        }
        final View activityRootView = findViewById(R.id.rootView);
        // The listener stays registered for the activity's lifetime and runs on every layout pass
        // of the view tree.
        activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void onGlobalLayout() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "799f729251dc5d8081d68278664deff1", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "799f729251dc5d8081d68278664deff1");
                    return;
                }
                Rect r = new Rect();
                getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
                int screenHeight = getWindow().getDecorView().getRootView().getHeight();
                // The height difference is how much of the root view the visible frame leaves
                // uncovered at the bottom. For example, with root height 1920 and visible bottom
                // 1100, the difference is 820. That is more than 640 (1920/3), so the keyboard
                // counts as shown.
                int heightDiff = screenHeight - (r.bottom);

                // the soft keyboard counts as shown when it covers more than a third of the screen
                keyboardShown = (heightDiff > screenHeight/3);
                // While the keyboard or the emotion panel is up, the send button is hidden and the
                // emotion button is shown; otherwise it is the other way round. The visibility
                // checks avoid setting a visibility the view already has.
                boolean isShowKeyboard = keyboardShown || emotionShown;
                if (isShowKeyboard) {
                    if(sendBtn.getVisibility() == View.VISIBLE){
                        sendBtn.setVisibility(View.GONE);
                    }
                    if(emotionBtn.getVisibility()==View.GONE){
                        emotionBtn.setVisibility(View.VISIBLE);
                    }
                } else {
                    if(sendBtn.getVisibility() == View.GONE){
                        sendBtn.setVisibility(View.VISIBLE);
                    }
                    if(emotionBtn.getVisibility()==View.VISIBLE){
                        emotionBtn.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    /**
     * Reads the launch URI's query parameters. Without a data URI it returns early, so type stays
     * "0", shopId stays empty and no title is set.
     */
    public void readIntentParams(){
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ff30a5a10baa8080816ec7fc7e78f8c0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ff30a5a10baa8080816ec7fc7e78f8c0");
            return;
        }
        Intent intent = getIntent();
        Uri u = intent.getData();
        if(u==null){
            return;
        }
        type = u.getQueryParameter("type");
        storeKey = u.getQueryParameter("storekey");
        // Add mode needs only the shop id from the stored JSON.
        if(type.equals("0")){
            this.setTitle("新增问题");
            // The JSON comes from shared storage under storeKey. If the value is empty, or the
            // parse throws (the exception is only printed), the defaults from the constructor
            // remain.
            String value = StorageUtil.getSharedValue(this, storeKey);
            if(!TextUtils.isEmpty(value)){
                try {
                    JSONObject json = new JSONObject(value);
                    // optString gives "" for a missing key, so a stored object without "shopid"
                    // leaves shopId empty.
                    shopId = json.optString("shopid");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }else if(type.equals("1")){
            this.setTitle("修改问题");
            String value = StorageUtil.getSharedValue(this, storeKey);
            if(!TextUtils.isEmpty(value)){
                try {
                    JSONObject json = new JSONObject(value);
                    shopId = json.optString("shopid");
                    knowledgeId = json.optInt("knowledgeid");
                    officialId = json.optInt("officialid");
                    shopKnowledgeId = json.optInt("shopknowledgeid");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Copies the loaded question and answer into the fields. Only non-empty values are written, so
     * an empty reply leaves whatever the user has typed.
     */
    private void fillDraft(){
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c0de1c0125669cc4a91d1092394c07d9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c0de1c0125669cc4a91d1092394c07d9");
            return;
        }
        if(!TextUtils.isEmpty(question)){
            questionEdit.setText(question);
            questionCount.setText(String.valueOf(question.length()));
            questionCount.setTextColor(Color.parseColor("#ff6633"));
            // A positive officialId locks the question so only the answer can be changed.
            // requestCheckRemote then leaves the locked question out of the checked content.
            if(officialId>0){
                questionEdit.setEnabled(false);
            }
        }
        if(!TextUtils.isEmpty(answer)){
            answerEdit.setText(answer);
            answerCount.setText(String.valueOf(answer.length()));
            answerCount.setTextColor(Color.parseColor("#ff6633"));
        }

    }

    /**
     * Applies the server flags from the load reply. The two *BtnEnable flags set whether each
     * checkbox is enabled, and the two *QaList flags set whether it starts checked.
     */
    private void applyQaOptions(final DPObject json){
        if (PatchProxy.isSupport(new Object[]{json}, this, changeQuickRedirect, false, "bb51c9be0092b40ec215da4635f27dd3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{json}, this, changeQuickRedirect, false, "bb51c9be0092b40ec215da4635f27dd3");
            return;
        }
        if(json.getBoolean("addOnlineQaBtnEnable")){
            onlineCheck.setEnabled(true);
            // setClickable(true) is called only on the true branches. The false branches disable
            // or uncheck the box without changing its clickable state.
            onlineCheck.setClickable(true);
        }else{
            onlineCheck.setEnabled(false);
        }
        if(json.getBoolean("addOfflineQaBtnEnable")){
            offlineCheck.setEnabled(true);
            offlineCheck.setClickable(true);
        }else{
            offlineCheck.setEnabled(false);
        }
        if(json.getBoolean("addOnlineQaList")){
            onlineCheck.setChecked(true);
            onlineCheck.setClickable(true);
        }else{
            onlineCheck.setChecked(false);
        }
        if(json.getBoolean("addOfflineQaList")){
            offlineCheck.setChecked(true);
            offlineCheck.setClickable(true);
        }else{
            offlineCheck.setChecked(false);
        }

        // When a tip text is present, tapping the online container shows that tip as a toast. The
        // text is read from the reply object again at click time, which is why json is final.
        if(!TextUtils.isEmpty(json.getString("addOnlineQaBtnTip"))){
            findViewById(R.id.doOnline).setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;
                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "489f57ac80267b7d227386b43d053fde", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "489f57ac80267b7d227386b43d053fde");
                        return;
                    }
                    ToastUtils.showToast(AddQuestionActivity.this, json.getString("addOnlineQaBtnTip"));
                }
            });
        }
        if(!TextUtils.isEmpty(json.getString("addOfflineQaBtnTip"))){
            findViewById(R.id.doOffline).setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;
                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "e7444c36f0f16289cd1c855c71d5e7c7", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "e7444c36f0f16289cd1c855c71d5e7c7");
                        return;
                    }
                    ToastUtils.showToast(AddQuestionActivity.this, json.getString("addOfflineQaBtnTip"));
                }
            });
        }
    }


    /**
     * Sends the text to the word-check endpoint. The reply goes to handleSuccess, which decides
     * whether to submit.
     */
    private void requestCheckRemote() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6066d0f52668fa04d59547cddde92acf", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6066d0f52668fa04d59547cddde92acf");
            return;
        }
        Uri.Builder builder = Uri.parse(checkUrl).buildUpon();
        String content = "";
        // The question and answer are joined without a separator, and a disabled question is left
        // out. For example, "Hi" plus "Yes" gives "HiYes"; with the question locked, it gives
        // "Yes".
        if(questionEdit.isEnabled()){
            content += questionEdit.getText().toString();
        }
        content += answerEdit.getText().toString();
        builder.appendQueryParameter("content", content);
        builder.appendQueryParameter("shopid",shopId);
        // Caching is disabled, so every send hits the server again.
        checkRequest = MapiRequest.createRequest(builder.build().toString(), CachePolicy.DISABLED);
        ParrotManager.getInstance().getMapiService().exec(checkRequest, this);
    }


    /**
     * Called only after a check reply with an empty checkResult. It picks insert or edit from the
     * mode read at startup.
     */
    public void submitAfterCheck(){
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8cb7f3aa66f814e95ce32edbaf5e72f5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8cb7f3aa66f814e95ce32edbaf5e72f5");
            return;
        }
        if(type.equals("0")){
            requestInsert();
        }else if(type.equals("1")){
            requestEdit();
        }
    }


    /**
     * Sent on every creation, even in add mode, where the ids go out as "0" and only shopId comes
     * from storage.
     */
    private void requestLoad() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e158e9b48a5f8e26a63e7fef8966acd4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e158e9b48a5f8e26a63e7fef8966acd4");
            return;
        }
        Uri.Builder builder = Uri.parse(loadUrl).buildUpon();
        builder.appendQueryParameter("knowledgeid", "" + knowledgeId);
        builder.appendQueryParameter("officialid", "" + officialId);
        builder.appendQueryParameter("shopknowledgeid", "" + shopKnowledgeId);
        builder.appendQueryParameter("shopid",shopId);
        loadRequest = MapiRequest.createRequest(builder.build().toString(), CachePolicy.DISABLED);
        ParrotManager.getInstance().getMapiService().exec(loadRequest, this);
    }


    /**
     * Edit sends the ids of the existing entry along with the current texts. The checkbox states
     * are sent as the strings "true" or "false".
     */
    private void requestEdit() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d0efe23406c74050613f4b2af999df41", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d0efe23406c74050613f4b2af999df41");
            return;
        }
        Uri.Builder builder = Uri.parse(editUrl).buildUpon();
        builder.appendQueryParameter("knowledgeid", "" + knowledgeId);
        builder.appendQueryParameter("question", questionEdit.getText().toString());
        builder.appendQueryParameter("answer", answerEdit.getText().toString());
        builder.appendQueryParameter("officialid", "" + officialId);
        builder.appendQueryParameter("shopknowledgeid", "" + shopKnowledgeId);
        builder.appendQueryParameter("shopid",shopId);
        builder.appendQueryParameter("addonlineqalist", "" + onlineCheck.isChecked());
        builder.appendQueryParameter("addofflineqalist", "" + offlineCheck.isChecked());

        editRequest = MapiRequest.createRequest(builder.build().toString(), CachePolicy.DISABLED);
        ParrotManager.getInstance().getMapiService().exec(editRequest, this);
    }

    /**
     * Insert carries no knowledge ids, only the shop, the two texts and the checkbox states.
     */
    public void requestInsert() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6c0e2713c35ea89dd2cb070e6f7a2cdc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6c0e2713c35ea89dd2cb070e6f7a2cdc");
            return;
        }
        Uri.Builder builder = Uri.parse(insertUrl).buildUpon();
        builder.appendQueryParameter("shopid",shopId);
        builder.appendQueryParameter("question", questionEdit.getText().toString());
        builder.appendQueryParameter("answer", answerEdit.getText().toString());
        builder.appendQueryParameter("addonlineqalist","" + onlineCheck.isChecked());
        builder.appendQueryParameter("addofflineqalist","" + offlineCheck.isChecked());
        insertRequest = MapiRequest.createRequest(builder.build().toString(), CachePolicy.DISABLED);
        ParrotManager.getInstance().getMapiService().exec(insertRequest, this);
    }

    /**
     * The casts assume every request this listener receives is a MapiRequest answered with a
     * MapiResponse, which holds for the four requests built in this class.
     */
    @Override
    public void onRequestFailed(TagHolder requester, DataResponse response) {
        handleFailure((MapiRequest)requester, (MapiResponse) response);
    }

    @Override
    public void onRequestFinish(TagHolder requester, DataResponse response) {
        handleSuccess((MapiRequest)requester, (MapiResponse) response);
    }

    /**
     * Handles a successful reply by matching the request reference against the four stored request
     * fields. A reply that matches none of them is ignored.
     */
    public void handleSuccess(MapiRequest requester, MapiResponse response) {
        if (PatchProxy.isSupport(new Object[]{requester, response}, this, changeQuickRedirect, false, "0d00329aee0c195e4e5f412d11708c78", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{requester, response}, this, changeQuickRedirect, false, "0d00329aee0c195e4e5f412d11708c78");
            return;
        }
        // A successful insert or edit shows a toast, then publishes a JSON object naming the
        // action through JsHandlerFactory, and then closes the screen.
        if (requester == editRequest || requester == insertRequest) {
            ToastUtils.showToast(this, "提交成功");
            JSONObject json = new JSONObject();
            try {
                json.put("action","smartRobotKnowledgeFixOrAddQuestion");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            JsHandlerFactory.publish(json);
            AddQuestionActivity.this.finish();
        } else if (requester == checkRequest) {
            // A result that is not a DPObject is dropped silently. In that case nothing is
            // submitted and the alert layer is left as it was.
            if (response.result() instanceof DPObject) {
                DPObject check = (DPObject) response.result();
                // An empty checkResult means the text passed, so the submit starts and any earlier
                // alert is hidden. Otherwise the returned text is shown both in the inline alert
                // layer and in a dialog, and nothing is sent.
                if (TextUtils.isEmpty(check.getString("checkResult"))) {
                    this.submitAfterCheck();
                    alertLayer.setVisibility(View.GONE);
                } else {
                    alertLayer.setVisibility(View.VISIBLE);
                    alertContent.setText(check.getString("checkResult"));
                    showAlertDialog("提示",check.getString("checkResult"),"确定");
                }

            }
        }else if(requester == loadRequest){
            // The load reply fills the draft fields, the template and the checkbox options, in
            // that order.
            if (response.result() instanceof DPObject) {
                DPObject json = (DPObject) response.result();
                question = json.getString("question");
                answer = json.getString("answer");
                replyTemplate = json.getString("replyTemplate");
                fillDraft();
                showTemplate(replyTemplate);

                applyQaOptions(json);
            }
        }
    }

    /**
     * Shows the reply template with a copy button. An empty template leaves the template layout's
     * visibility unchanged.
     */
    private void showTemplate(final String template){
        if (PatchProxy.isSupport(new Object[]{template}, this, changeQuickRedirect, false, "09ad7c577ee6c1e172c602d54b6b70f5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{template}, this, changeQuickRedirect, false, "09ad7c577ee6c1e172c602d54b6b70f5");
            return;
        }
        if(!TextUtils.isEmpty(template)){
            if(templateLayout!=null){
                templateLayout.setVisibility(View.VISIBLE);
                ((TextView)templateLayout.findViewById(R.id.tvTemplate)).setText(template);
                templateLayout.findViewById(R.id.templateCopy).setOnClickListener(new View.OnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;
                    @Override
                    public void onClick(View v) {
                        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "f1143fcaf41b8f8793ea314089982722", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "f1143fcaf41b8f8793ea314089982722");
                            return;
                        }
                        if(answerEdit != null){
                            // Copying replaces the whole answer rather than inserting at the
                            // cursor, and the answer watcher then updates the counter.
                            answerEdit.setText(template);
                        }
                    }
                });
            }
        }
    }


    /**
     * Each failure only shows a toast for its request kind. There is no retry, and the stored
     * request fields keep their values.
     */
    public void handleFailure(MapiRequest requester, MapiResponse response) {
        if (PatchProxy.isSupport(new Object[]{requester, response}, this, changeQuickRedirect, false, "2dae609fd3e7a22e845a8dd2d5011a18", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{requester, response}, this, changeQuickRedirect, false, "2dae609fd3e7a22e845a8dd2d5011a18");
            return;
        }
        if (requester == editRequest || requester == insertRequest) {
            ToastUtils.showToast(this, "提交失败");
        }else if(requester == checkRequest){
            ToastUtils.showToast(this, "验证失败");
        }else if(requester == loadRequest){
            ToastUtils.showToast(this, "加载失败");
        }
    }

    /**
     * Back works in stages: first it closes the emotion panel, then the keyboard, and only when
     * neither is showing does it leave the screen.
     */
    @Override
    public void onBackPressed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8ab26528acbc605a8f8af6323b54f2f9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8ab26528acbc605a8f8af6323b54f2f9");
            return;
        }
        if (emotionShown) {
            emotionShown = false;
            if (emotionLayout.getVisibility() == View.VISIBLE) {
                emotionLayout.setVisibility(View.GONE);
            }
        } else if (keyboardShown) {
            // keyboardShown comes from the last layout pass, so this branch relies on the layout
            // listener having run since the keyboard changed.
            inputMethodManager.hideSoftInputFromWindow(getActiveEditText().getWindowToken(), 0);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Builds a dialog whose only button dismisses it. It is used to show a failed word check.
     */
    public void showAlertDialog(String title, String msg, String button){
        if (PatchProxy.isSupport(new Object[]{title, msg, button}, this, changeQuickRedirect, false, "26feb7085a34f6cb41e5dc3dd98d7473", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{title, msg, button}, this, changeQuickRedirect, false, "26feb7085a34f6cb41e5dc3dd98d7473");
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title).setMessage(msg).setPositiveButton(button, new DialogInterface.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (PatchProxy.isSupport(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, "2d16ce5d374d03206562170769b9115f", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, "2d16ce5d374d03206562170769b9115f");
                    return;
                }
                dialog.dismiss();
            }
        });
        AlertDialog dlg = builder.create();
        dlg.show();
    }

}
