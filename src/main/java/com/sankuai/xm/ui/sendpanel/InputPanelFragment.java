package com.sankuai.xm.ui.sendpanel;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.ui.BaseFragment;
import com.sankuai.xm.ui.ChatFragment;
import com.sankuai.xm.ui.IdRes;
import com.sankuai.xm.ui.LayoutRes;
import com.sankuai.xm.ui.ResString;
import com.sankuai.xm.ui.processors.SmileyProcessor;
import com.sankuai.xm.ui.sendpanel.plugins.PluginRegistry;
import com.sankuai.xm.ui.util.DensityUtil;
import com.sankuai.xm.ui.util.FileInfoUtils;
import com.sankuai.xm.ui.util.FileUtils;
import com.sankuai.xm.ui.util.KeyboardUtils;
import com.sankuai.xm.ui.util.PopupVoiceMail;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

import com.sankuai.xm.ChatManager;
import com.sankuai.xm.ui.ChatMessage;
import com.sankuai.xm.ui.GroupManager;

public class InputPanelFragment extends BaseFragment implements TextWatcher, View.OnClickListener {

    /**
     * When set, methods route through PatchProxy using their own integer id and return its result
     * in place of running their body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final String[] RECORD_AUDIO_PERMISSIONS = {Manifest.permission.RECORD_AUDIO};
    /**
     * Starts as TEXT and is changed only through setInputMode, so the field and the mode icon stay
     * in step with it.
     */
    private InputMode inputMode = InputMode.TEXT;
    private EditText inputEditText;
    private View sendButton;
    private View changeModeButton;
    private boolean pluginPending = false;

    /**
     * Holds the text length seen just before the latest edit, as recorded by beforeTextChanged.
     */
    int textLengthBefore;

    // Voice Mail
    private View recordButton;
    boolean recording = false;
    private PopupVoiceMail voiceMailPopup = null;

    /**
     * Character limits used when a long message becomes a file: 200 for the description and 10 for
     * the file name.
     */
    int firstSplitLimit = 200;
    int secondSplitLimit = 10;

    /**
     * Working cut positions; the send branch resets them to the limits before each conversion and
     * may move them earlier so a mention or smiley is not split.
     */
    int firstSplitIndex = firstSplitLimit;
    int secondSplitIndex = secondSplitLimit;

    long lastActionTime = 0L;

    private Pattern mentionPattern;

    /**
     * Built with this fragment during field initialisation, so it exists before any view is
     * created.
     */
    RecordListener recordListener = new VoiceCallback(this);

    /**
     * Attached to the record button in onViewCreated.
     */
    View.OnTouchListener recordTouchListener = new RecordTouchListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 7618)) {
            PatchProxy.accessDispatchVoid(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 7618);
            return;
        }
        super.onCreate(savedInstanceState);
        // Matches a bracketed pair with a bar between two non-empty parts, each free of '[', '|'
        // and ']'; for example "[abc|42]" matches, and the send branch keeps only "abc".
        mentionPattern = Pattern.compile("\\[[^\\[|\\]]+\\|[^\\[|\\]]+\\]");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 7619) ? (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 7619) : inflater.inflate(LayoutRes.chat_input_panel_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, 7620)) {
            PatchProxy.accessDispatchVoid(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, 7620);
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        inputEditText = (EditText) view.findViewById(IdRes.edit);
        sendButton = view.findViewById(IdRes.send);
        sendButton.setOnClickListener(this);
        view.findViewById(IdRes.open_plugins).setOnClickListener(this);

        changeModeButton = view.findViewById(IdRes.change_input_mode);
        changeModeButton.setOnClickListener(this);
        view.findViewById(IdRes.text_to_menu_switcher).setOnClickListener(this);
        view.findViewById(IdRes.open_smiley).setOnClickListener(this);

        inputEditText.setOnClickListener(this);

        recordButton = view.findViewById(IdRes.record_btn);
        recordButton.setOnTouchListener(recordTouchListener);
        // The menu switcher and its separator are made visible only when GroupManager reports a
        // menu.
        if (GroupManager.getInstance().getMenu() != null) {
            view.findViewById(IdRes.text_to_menu_switcher).setVisibility(View.VISIBLE);
            view.findViewById(IdRes.text_to_menu_separator).setVisibility(View.VISIBLE);
        }

        // Runs before onStart attaches the TextWatcher, so restoring a draft does not reach this
        // fragment's text callbacks.
        checkInputTextDraft();
    }

    @Override
    public void onStart() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7621)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 7621);
            return;
        }
        super.onStart();
        // Paired with removal in onStop, so a stop and restart cycle never registers the watcher
        // twice.
        inputEditText.addTextChangedListener(this);
        // keepAtBottom is true here, so showing the text field on start does not scroll the chat
        // list.
        setInputMode(InputMode.TEXT, true);
    }

    @Override
    public void onStop() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7622)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 7622);
            return;
        }
        inputEditText.removeTextChangedListener(this);
        super.onStop();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{outState}, this, changeQuickRedirect, false, 7623)) {
            PatchProxy.accessDispatchVoid(new Object[]{outState}, this, changeQuickRedirect, false, 7623);
            return;
        }
        // Nothing beyond the base state is saved; the draft is restored from GroupManager instead.
        super.onSaveInstanceState(outState);
    }

    public final void insertText(CharSequence text) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{text}, this, changeQuickRedirect, false, 7624)) {
            PatchProxy.accessDispatchVoid(new Object[]{text}, this, changeQuickRedirect, false, 7624);
            return;
        }
        // The selection ends can come in either order when selecting backwards, so min and max
        // give a valid range; with no selection both are the cursor and the text is inserted
        // there.
        int start = inputEditText.getSelectionStart();
        int end = inputEditText.getSelectionEnd();
        inputEditText.getText().replace(Math.min(start, end), Math.max(start, end), text, 0,
                text.length());
    }

    public final void appendText(CharSequence text) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{text}, this, changeQuickRedirect, false, 7625)) {
            PatchProxy.accessDispatchVoid(new Object[]{text}, this, changeQuickRedirect, false, 7625);
            return;
        }
        // Unlike insertText, this ignores the cursor and always adds at the end, then moves the
        // cursor after the new text.
        inputEditText.append(text);
        inputEditText.setSelection(inputEditText.getText().length());
    }

    public final void deleteLastChar() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7626)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 7626);
            return;
        }
        // Only a key-down DEL is dispatched, which the EditText handles as a backspace at the
        // cursor or selection rather than strictly at the end of the text.
        inputEditText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN,
                KeyEvent.KEYCODE_DEL));
    }

    public final CharSequence getInputText() {
        // Returns a String snapshot, so later edits to the field do not change the returned value.
        return changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7627) ? (CharSequence) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7627) : inputEditText.getText().toString();
    }

    public final void setInputText(CharSequence text) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{text}, this, changeQuickRedirect, false, 7628)) {
            PatchProxy.accessDispatchVoid(new Object[]{text}, this, changeQuickRedirect, false, 7628);
            return;
        }
        inputEditText.setText(text);
        inputEditText.setSelection(inputEditText.getText().length());
    }

    private void checkInputTextDraft() {

        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7650)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 7650);
            return;
        }
        String draft = GroupManager.getInstance().getDraft();
        // An empty or null draft leaves the field as it is.
        if (!TextUtils.isEmpty(draft)) {
            inputEditText.setText(draft);
        }
    }

    @Override
    public void onClick(View view) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 7631)) {
            PatchProxy.accessDispatchVoid(new Object[]{view}, this, changeQuickRedirect, false, 7631);
            return;
        }
        int id = view.getId();
        if (IdRes.send == id) {
            // All whitespace is removed before the emptiness check, so a message made only of
            // spaces or newlines is rejected and the field is cleared.
            if (TextUtils.isEmpty(inputEditText.getText().toString().replaceAll("\\s", ""))) {
                Toast.makeText(getActivity(), ResString.tips_empty_message, Toast.LENGTH_LONG).show();
                inputEditText.setText(null);
                return;
            }
            String content = inputEditText.getText().toString();
            ChatMessage message = ChatMessage.createText(content);
            // The chat list fragment sits in the list container; if it is absent, nothing is sent
            // and the text stays.
            ChatFragment chatFragment = (ChatFragment) getActivity().getSupportFragmentManager().findFragmentById(IdRes.list);
            if (chatFragment != null) {
                int response = chatFragment.sendMessage(message);
                // 2: the message was too long and is sent as a text file instead
                if (response == 2) {
                    Toast.makeText(getActivity(), "消息过长，已转为文本文件发送", Toast.LENGTH_LONG).show();
                    String text = inputEditText.getText().toString();
                    // Separate redirect point with its own id; if taken, the whole file conversion
                    // below is skipped, but handleSendResult still runs.
                    if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{text}, this, changeQuickRedirect, false, 7629)) {
                        PatchProxy.accessDispatchVoid(new Object[]{text}, this, changeQuickRedirect, false, 7629);
                    } else if (text != null) {
                        firstSplitIndex = firstSplitLimit;
                        secondSplitIndex = secondSplitLimit;
                        // The description is built from the first 250 characters of the trimmed
                        // text before mentions are collapsed.
                        CharSequence displayText = text.trim().substring(0, 250);
                        // A second redirect point can supply the display text in place of the
                        // mention rewrite below.
                        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{displayText}, this, changeQuickRedirect, false, 7630)) {
                            displayText = (CharSequence) PatchProxy.accessDispatch(new Object[]{displayText}, this, changeQuickRedirect, false, 7630);
                        } else {
                            SpannableStringBuilder temp = new SpannableStringBuilder(displayText);
                            Matcher matcher = mentionPattern.matcher(displayText);
                            // ofs counts characters already removed from temp, so matcher
                            // positions found in the original text are shifted into temp's
                            // coordinates.
                            int ofs = 0;
                            while (matcher.find()) {
                                int start = matcher.start() - ofs;
                                int end = matcher.end() - ofs;

                                String match = matcher.group().trim();
                                String mention = match.substring(1, match.indexOf('|'));

                                int length = mention.length();
                                temp.replace(start, end, mention);
                                // Example: "hi [abc|42] x" matches at 3..11; it is replaced by
                                // "abc" (length 3), so ofs grows by 8 - 3 = 5 and any later match
                                // is moved 5 positions left.
                                ofs += (end - start - length);

                                // A mention that straddles a limit moves the cut to the mention's
                                // start; a mention spanning 195..205 sets firstSplitIndex to 195,
                                // so the 200-character cut keeps it whole.
                                if (start <= firstSplitLimit && end > firstSplitLimit) {
                                    firstSplitIndex = start;
                                }
                                if (start <= secondSplitLimit && end > secondSplitLimit) {
                                    secondSplitIndex = start;
                                }
                            }
                            displayText = temp;
                        }
                        SmileyProcessor smileyProcessor = SmileyProcessor.getInstance(getActivity());
                        // SmileyProcessor may move the cut again; its returned index replaces the
                        // current one before the description is truncated.
                        firstSplitIndex = smileyProcessor.adjustSplitIndex(displayText, firstSplitIndex);
                        if (displayText.length() > firstSplitIndex) {
                            displayText = displayText.subSequence(0, firstSplitIndex);
                        }
                        // The file-name cut is adjusted within the first 20 characters of the
                        // description only.
                        secondSplitIndex = smileyProcessor.adjustSplitIndex(displayText.subSequence(0, 20), secondSplitIndex);

                        // The file is named after the description's hash in the app cache
                        // directory, but it holds the full trimmed text, not the shortened
                        // description.
                        File msgFile = new File(getActivity().getCacheDir(), displayText.hashCode() + ".txt");
                        FileUtils.writeText(msgFile, text.trim(), false);
                        JSONObject jo = new JSONObject();
                        try {
                            jo.put("style", "text");
                            // length records how many characters of the original text lie beyond
                            // the description cut.
                            jo.put("length", text.length() - firstSplitIndex);
                            jo.put("description", displayText);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // The shown file name is the first secondSplitIndex characters of the
                        // description plus ".txt".
                        ChatMessage fileMessage = ChatMessage.createFile(msgFile.getPath(), displayText.subSequence(0, secondSplitIndex) + ".txt", FileInfoUtils.getFileInfo(msgFile.getPath()));
                        fileMessage.extra = jo.toString();
                        ChatFragment fc = (ChatFragment) getActivity().getSupportFragmentManager().findFragmentById(IdRes.list);
                        if (fc != null) {
                            int convertTextTaskResult = fc.sendMessage(fileMessage);
                            // The field is cleared only when the file message reports result 0;
                            // otherwise the long text stays for another try.
                            if (convertTextTaskResult == 0) {
                                inputEditText.setText(null);
                            }
                        }
                    }
                    // Called with the original result 2 after the file attempt, whether or not the
                    // file was sent.
                    chatFragment.handleSendResult(response);
                } else if (response == 0) {
                    // Any result other than 0 or 2 leaves the text in the field.
                    inputEditText.setText(null);
                }
            }
        } else if (IdRes.open_plugins == id) {
            // The previous mode is captured before switching to PLUGIN, because setInputMode
            // overwrites inputMode.
            InputMode prevInputMode = this.inputMode;
            setInputMode(InputMode.PLUGIN, false);
            SendPanel panel = (SendPanel) getActivity().findViewById(IdRes.send_panel);
            Fragment fragment = panel.getCurrentFragment();
            // A second tap while the plugins page is already shown closes the panel, unless the
            // user was typing, in which case the page stays open and only the keyboard is hidden.
            if (fragment != null && fragment instanceof PluginsFragment) {
                if (prevInputMode != InputMode.TEXT) {
                    panel.closePanel();
                }
            } else {
                List<PluginFragment> pluginFragments = new ArrayList<PluginFragment>();
                ArrayList<Integer> pluginIds = PluginRegistry.getInstance().getPluginIds();
                if (pluginIds != null && !pluginIds.isEmpty()) {
                    for (int pluginId : pluginIds) {
                        String pluginTag = PluginRegistry.getInstance().getPlugin(pluginId).getTag();
                        Fragment pluginFragment = getActivity().getSupportFragmentManager().findFragmentByTag(pluginTag);
                        // Only plugins whose fragment is already registered under its tag are
                        // listed, each once, with its registry id set on it.
                        if (pluginFragment instanceof PluginFragment && !pluginFragments.contains(pluginFragment)) {
                            PluginFragment pf = (PluginFragment) pluginFragment;
                            pf.setPluginId(pluginId);
                            pluginFragments.add(pf);
                        }
                    }
                }
                PluginsFragment pluginsFragment = new PluginsFragment();
                pluginsFragment.setPluginFragments(pluginFragments);
                panel.showFragment(pluginsFragment);
            }
        } else if (IdRes.change_input_mode == id) {
            // Toggles between VOICE and TEXT; from PLUGIN it goes to VOICE. The send panel is
            // closed in every case.
            if (this.inputMode == InputMode.VOICE) {
                setInputMode(InputMode.TEXT, false);
            } else {
                setInputMode(InputMode.VOICE, false);
            }
            ((SendPanel) getActivity().findViewById(IdRes.send_panel)).closePanel();
        } else if (IdRes.text_to_menu_switcher == id) {
            KeyboardUtils.hideKeyboard(getActivity());
            SendPanel panel = (SendPanel) getActivity().findViewById(IdRes.send_panel);
            panel.switchToMenu(true);
        } else if (IdRes.edit == id) {
            SendPanel panel = (SendPanel) getActivity().findViewById(IdRes.send_panel);
            // An open panel with no positive keyboard height is closed before the switch to TEXT
            // brings up the keyboard.
            if (panel.isPanelOpen() && panel.getKeyboardHeight() <= 0) {
                panel.closePanel();
            }
            setInputMode(InputMode.TEXT, false);
        } else if (IdRes.open_smiley == id) {
            InputMode prevInputMode = this.inputMode;
            setInputMode(InputMode.PLUGIN, false);
            SendPanel panel = (SendPanel) getActivity().findViewById(IdRes.send_panel);
            Fragment fragment = panel.getCurrentFragment();
            // Same toggle rule as the plugins button, using the smiley page.
            if (fragment != null && fragment instanceof SmileysContainerFragment) {
                if (prevInputMode != InputMode.TEXT) {
                    panel.closePanel();
                }
            } else {
                panel.showFragment(SmileysContainerFragment.newInstance());
            }
        }
    }

    public final void setInputMode(InputMode mode, boolean keepAtBottom) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{mode, Boolean.valueOf(keepAtBottom)}, this, changeQuickRedirect, false, 7634)) {
            PatchProxy.accessDispatchVoid(new Object[]{mode, Boolean.valueOf(keepAtBottom)}, this, changeQuickRedirect, false, 7634);
            return;
        }
        // The mode is stored before the views are touched, so callers that read inputMode
        // afterwards see the new value even if the view work fails.
        this.inputMode = mode;
        ImageView modeIcon = (ImageView) getView().findViewById(IdRes.change_input_mode);
        View editText = getView().findViewById(IdRes.edit);
        View recordBtn = getView().findViewById(IdRes.record_btn);

        SendPanel panel = (SendPanel) getActivity().findViewById(IdRes.send_panel);
        // ADJUST_PAN is used only when the panel is open over a keyboard of positive height; every
        // other state resizes the window.
        if (panel.isPanelOpen() && panel.getKeyboardHeight() > 0) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        } else {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }

        switch (mode) {
            // Handles TEXT and any other mode: the icon shows the VOICE level, so the mode button
            // offers the mode it would switch to.
            default:
                modeIcon.setImageLevel(InputMode.levelOf(InputMode.VOICE));
                recordBtn.setVisibility(View.GONE);
                editText.setVisibility(View.VISIBLE);
                inputEditText.requestFocus();
                KeyboardUtils.showKeyboard(getActivity(), inputEditText, 0);
                if (!keepAtBottom) {
                    notifyChatScrollBottom();
                }
                break;
            case VOICE:
                KeyboardUtils.hideKeyboard(getActivity());
                // In voice mode the icon offers TEXT, and the text field gives its place to the
                // record button.
                modeIcon.setImageLevel(InputMode.levelOf(InputMode.TEXT));
                editText.setVisibility(View.GONE);
                recordBtn.setVisibility(View.VISIBLE);
                break;
            // Keeps the text field focused but hides the keyboard so the panel page can take its
            // space, and always scrolls the chat to the bottom.
            case PLUGIN:
                modeIcon.setImageLevel(InputMode.levelOf(InputMode.VOICE));
                recordBtn.setVisibility(View.GONE);
                editText.setVisibility(View.VISIBLE);
                inputEditText.requestFocus();
                KeyboardUtils.hideKeyboard(getActivity());
                notifyChatScrollBottom();
                break;
        }
    }

    private void notifyChatScrollBottom() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7635)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 7635);
            return;
        }
        // A missing chat list fragment makes this a no-op.
        ChatFragment fragment = (ChatFragment) getActivity().getSupportFragmentManager().findFragmentById(IdRes.list);
        if (fragment != null) {
            fragment.scrollToBottom();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{s, Integer.valueOf(start), Integer.valueOf(count), Integer.valueOf(after)}, this, changeQuickRedirect, false, 7637)) {
            PatchProxy.accessDispatchVoid(new Object[]{s, Integer.valueOf(start), Integer.valueOf(count), Integer.valueOf(after)}, this, changeQuickRedirect, false, 7637);
            return;
        }
        if (s != null) {
            textLengthBefore = s.length();
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{s, Integer.valueOf(start), Integer.valueOf(before), Integer.valueOf(count)}, this, changeQuickRedirect, false, 7638)) {
            PatchProxy.accessDispatchVoid(new Object[]{s, Integer.valueOf(start), Integer.valueOf(before), Integer.valueOf(count)}, this, changeQuickRedirect, false, 7638);
            return;
        }
        // Fires for a single inserted '@' or full-width '＠' at the start of the text or after a
        // space or another at sign; "hi @" triggers it, "a@" does not.
        if (count == 1 && (s.charAt(start) == '@' || s.charAt(start) == '＠')
                && (start == 0 || s.charAt(start - 1) == ' ' || s.charAt(start - 1) == '@' || s.charAt(start - 1) == '＠')) {
            ChatManager.onMentionTyped();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{s}, this, changeQuickRedirect, false, 7639)) {
            PatchProxy.accessDispatchVoid(new Object[]{s}, this, changeQuickRedirect, false, 7639);
            return;
        }
        String text = s.toString();
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{text}, this, changeQuickRedirect, false, 7640)) {
            PatchProxy.accessDispatchVoid(new Object[]{text}, this, changeQuickRedirect, false, 7640);
        } else {
            // Only empty text has an effect here: the mention list is reset with null.
            if (text != null && text.length() != 0) {
                ChatEventDispatcher.getInstance();
            } else {
                ChatEventDispatcher.getInstance().updateMentionList((ArrayList) null);
            }
        }

        // Non-empty text swaps the mode button for the send button; empty text hides send and
        // shows the mode button unless modeButtonHidden is set.
        if (s.length() > 0) {
            changeModeButton.setVisibility(View.GONE);
            sendButton.setVisibility(View.VISIBLE);
        } else {
            sendButton.setVisibility(View.GONE);
            if (!modeButtonHidden) {
                changeModeButton.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Read by afterTextChanged to keep the mode button hidden when the text becomes empty.
     */
    private boolean modeButtonHidden = false;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{Integer.valueOf(requestCode), Integer.valueOf(resultCode), data}, this, changeQuickRedirect, false, 7642)) {
            PatchProxy.accessDispatchVoid(new Object[]{Integer.valueOf(requestCode), Integer.valueOf(resultCode), data}, this, changeQuickRedirect, false, 7642);
            return;
        }
        // Request code 1 returns a chosen name, which is inserted at the cursor followed by a
        // space so the next typed text stays separate.
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                String name = data.getStringExtra("name");
                if (!TextUtils.isEmpty(name)) {
                    insertText(name + " ");
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }

    }

    /**
     * Static accessors expose private state through an explicit fragment argument.
     */
    public static PopupVoiceMail getVoiceMail(InputPanelFragment fragment) {
        return fragment.voiceMailPopup;
    }

    public static PopupVoiceMail setVoiceMail(InputPanelFragment fragment, PopupVoiceMail popupVoiceMail) {
        fragment.voiceMailPopup = popupVoiceMail;
        return popupVoiceMail;
    }

    public static boolean isSwipeCancel(InputPanelFragment fragment, float y) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{Float.valueOf(y)}, fragment, changeQuickRedirect, false, 7643)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{Float.valueOf(y)}, fragment, changeQuickRedirect, false, 7643);
        }
        // Compares y with a tenth of the screen height, negated; on a 1920-pixel screen, a value
        // below -192 counts as a cancel swipe.
        return y < -(DensityUtil.getScreenHeight(fragment.getActivity()) / 10);
    }

    public static boolean setPluginPending(InputPanelFragment fragment, boolean b) {
        fragment.pluginPending = b;
        return b;
    }

    public static View getRecordButton(InputPanelFragment fragment) {
        return fragment.recordButton;
    }

    public static boolean isPluginPending(InputPanelFragment fragment) {
        return fragment.pluginPending;
    }

    public static void stopRecording(InputPanelFragment fragment) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], fragment, changeQuickRedirect, false, 7647)) {
            PatchProxy.accessDispatchVoid(new Object[0], fragment, changeQuickRedirect, false, 7647);
            return;
        }
        // Stops the recording when the recording flag is false and cancels it when it is true,
        // then cancels task 100 and closes and drops the popup.
        if (!fragment.recording) {
            GroupManager.getInstance().stopRecord();
        } else {
            GroupManager.getInstance().cancelRecord();
        }
        // Uses the same task id that onTaskDone handles, so its popup update is tied to this
        // recording.
        fragment.cancelTask(100);

        if (fragment.voiceMailPopup != null) {
            fragment.voiceMailPopup.close();
            fragment.voiceMailPopup = null;
        }
    }

    public static void requestRecordPermission(InputPanelFragment fragment) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], fragment, changeQuickRedirect, false, 7646)) {
            PatchProxy.accessDispatchVoid(new Object[0], fragment, changeQuickRedirect, false, 7646);
            return;
        }
        ChatFragment chat = (ChatFragment) fragment.getActivity().getSupportFragmentManager().findFragmentById(IdRes.list);
        if (chat != null) {
            // Any voice playback in the chat list is stopped before recording is requested.
            chat.stopPlaying();
        }
        // A second redirect point with its own id can take over the permission request after
        // playback has stopped.
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], fragment, changeQuickRedirect, false, 7651)) {
            PatchProxy.accessDispatchVoid(new Object[0], fragment, changeQuickRedirect, false, 7651);
            return;
        }
        // Request code 102 is matched in onRequestPermissionsResult, and PermissionCallback
        // receives the outcome.
        fragment.requestPermissionsWithTip(102, RECORD_AUDIO_PERMISSIONS, "录制语音需要您允许语音权限。", new PermissionCallback(fragment));
    }

    public static void pauseVoiceMail(InputPanelFragment fragment) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], fragment, changeQuickRedirect, false, 7644)) {
            PatchProxy.accessDispatchVoid(new Object[0], fragment, changeQuickRedirect, false, 7644);
            return;
        }
        if (fragment.voiceMailPopup != null) {
            // Pausing turns the popup's switch off and shows its cancel state; resumeVoiceMail
            // reverses both. Both do nothing without a popup.
            fragment.voiceMailPopup.setSwitch(false);
            fragment.voiceMailPopup.setCancelState(true);
        }
    }

    public static void resumeVoiceMail(InputPanelFragment fragment) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], fragment, changeQuickRedirect, false, 7645)) {
            PatchProxy.accessDispatchVoid(new Object[0], fragment, changeQuickRedirect, false, 7645);
            return;
        }
        if (fragment.voiceMailPopup != null) {
            fragment.voiceMailPopup.setSwitch(true);
            fragment.voiceMailPopup.setCancelState(false);
        }
    }

    @Override
    public final void onTaskDone(int task) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{Integer.valueOf(task)}, this, changeQuickRedirect, false, 7648)) {
            PatchProxy.accessDispatchVoid(new Object[]{Integer.valueOf(task)}, this, changeQuickRedirect, false, 7648);
            return;
        }
        switch (task) {
            case 100:
                // The popup update runs only while a popup exists and the fragment is attached to
                // an activity, and it is posted to the UI thread because it touches views.
                if (voiceMailPopup != null && getActivity() != null) {
                    getActivity().runOnUiThread(new UiUpdateRunnable(this));
                }
                break;
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{Integer.valueOf(requestCode), permissions, grantResults}, this, changeQuickRedirect, false, 7652)) {
            PatchProxy.accessDispatchVoid(new Object[]{Integer.valueOf(requestCode), permissions, grantResults}, this, changeQuickRedirect, false, 7652);
            return;
        }
        switch (requestCode) {
            case 102:
                // Received permission result for record audio permission.
                if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    if (shouldShowRequestPermissionRationale(permissions[0])) {
                        Toast.makeText(getActivity(), "Record Audio Permission Denied", Toast.LENGTH_SHORT).show();
                    } else {
                        showSettingsDialog("录制语音需要您允许语音权限。您已经勾选了不再显示，如果需要，请点击设置，进入系统设置界面->权限，设置语音权限，然后点击两次后退，可以回到应用。");
                    }
                }
                break;
            default:
                // Other request codes go to the base class.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }
}
