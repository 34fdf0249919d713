/*
 * A view manager registered as "AndroidTextInput" that creates MRNTextInputView instances starting
 * single-line with a "done" return key and focus gating enabled. It adds three boolean props and
 * three commands for inserting attributed values, deleting text and replacing attributed values.
 * Commands arriving by int id are mapped to their string names, and the string overload does the
 * work. Other ids, other strings and other view types go to the superclass. It also replaces the
 * editor action listener so that submitting dispatches a submit-editing event and then decides,
 * from the blur, multiline and line-break flags, whether the key is consumed.
 */
package com.facebook.react.views.textinput;

import android.support.annotation.Nullable;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.module.annotations.ReactModule;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.UIManagerHelper;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.uimanager.events.EventDispatcher;

import java.util.Map;

import org.jetbrains.annotations.NotNull;

@ReactModule(name = "AndroidTextInput")
public class MRNTextInputViewManager extends ReactTextInputManager {
    private static final String REACT_TEXT_CLASS = "MRNTextInputView";
    private static final String COMMAND_INSERT_ATTRIBUTED_VALUE = "insertAttributedValue";
    private static final String COMMAND_DELETE_TEXT = "deleteText";
    private static final String COMMAND_UPDATE_ATTRIBUTED_VALUE = "updateAttributedValue";

    /**
     * The int switch runs before the superclass, so a superclass command using 101, 102 or 103
     * would be routed here instead.
     */
    private static final int COMMAND_ID_DELETE_TEXT = 102;
    private static final int COMMAND_ID_INSERT_ATTRIBUTED_VALUE = 101;
    private static final int COMMAND_ID_UPDATE_ATTRIBUTED_VALUE = 103;

    @Override
    public ReactEditText createViewInstance(ThemedReactContext context) {
        MRNTextInputView editText = new MRNTextInputView(context);
        // This only arms the option; disableRequestFocusFromNative must also be true before native
        // focus requests are refused.
        editText.setRequestFocusOptEnable(true);
        // Clears the multi-line flag so new fields start single-line.
        editText.setInputType(editText.getInputType() & (~InputType.TYPE_TEXT_FLAG_MULTI_LINE));
        editText.setReturnKeyType("done");
        return editText;
    }

    @ReactProp(name = "disableLineBreakOnFocus")
    public void setDisableLineBreakOnFocus(MRNTextInputView editText, boolean value) {
        editText.setDisableLineBreakOnFocus(value);
    }

    @ReactProp(name = "disableRequestFocusFromNative")
    public void setDisableRequestFocusFromNative(MRNTextInputView editText, boolean value) {
        editText.setDisableRequestFocusFromNative(value);
    }

    @ReactProp(name = "focusableInTouchMode")
    public void setFocusableInTouchModeFromJS(MRNTextInputView editText, boolean value) {
        editText.setFocusableInTouchModeFromJS(value);
    }

    @Override
    protected void addEventEmitters(
        final ThemedReactContext reactContext, final ReactEditText editText) {
        // Super registers its emitters first. setOnEditorActionListener then replaces any editor
        // action listener super set, since a TextView holds only one.
        super.addEventEmitters(reactContext, editText);
        if (!(editText instanceof MRNTextInputView)) {
            return;
        }

        final MRNTextInputView editor = (MRNTextInputView) editText;
        // Whenever the user presses the "enter" key, we want to convert the new line character
        // to a separate event instead, and submit that.
        editor.setOnEditorActionListener(
            new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                    // Ignore actions that carry only flags and no action
                    if ((actionId & EditorInfo.IME_MASK_ACTION) == 0 && actionId != EditorInfo.IME_NULL) {
                        return true;
                    }

                    boolean blurOnSubmit = editor.getBlurOnSubmit();
                    boolean isMultiline = editor.isMultiline();
                    EventDispatcher eventDispatcher = getEventDispatcher(reactContext, editor);
                    // Every accepted action dispatches a submit-editing event with the current
                    // text before any blur happens.
                    eventDispatcher.dispatchEvent(
                        new ReactTextInputSubmitEditingEvent(editor.getId(), editor.getText().toString()));

                    if (blurOnSubmit) {
                        editor.clearFocus();
                    }

                    // Returning true consumes the key. With disableLineBreakOnFocus set, a
                    // multiline field therefore gets no newline from enter.
                    if (blurOnSubmit || !isMultiline || editor.isDisableLineBreakOnFocus()) {
                        return true;
                    }

                    // Multi-line fields only consume the "next" and "previous" actions
                    return actionId == EditorInfo.IME_ACTION_NEXT || actionId == EditorInfo.IME_ACTION_PREVIOUS;
                }
            });
    }

    private static EventDispatcher getEventDispatcher(ReactContext reactContext, ReactEditText editText) {
        return UIManagerHelper.getEventDispatcherForReactTag(reactContext, editText.getId());
    }

    @Nullable
    @Override
    public Map<String, Integer> getCommandsMap() {
        Map<String, Integer> commandsMap = super.getCommandsMap();
        // If the superclass supplies no map, a new one is created, so the three entries are always
        // present.
        if (commandsMap == null) {
            commandsMap = MapBuilder.newHashMap();
        }
        commandsMap.put(COMMAND_INSERT_ATTRIBUTED_VALUE, COMMAND_ID_INSERT_ATTRIBUTED_VALUE);
        commandsMap.put(COMMAND_DELETE_TEXT, COMMAND_ID_DELETE_TEXT);
        commandsMap.put(COMMAND_UPDATE_ATTRIBUTED_VALUE, COMMAND_ID_UPDATE_ATTRIBUTED_VALUE);
        return commandsMap;
    }

    @Override
    public void receiveCommand(
        @NotNull ReactEditText reactEditText, int commandId, @Nullable ReadableArray args) {
        if (reactEditText instanceof MRNTextInputView) {
            switch (commandId) {
                case COMMAND_ID_INSERT_ATTRIBUTED_VALUE: {
                    // Forwarding to the string overload keeps one set of argument and enabled
                    // checks for both dispatch paths.
                    receiveCommand(reactEditText, COMMAND_INSERT_ATTRIBUTED_VALUE, args);
                    return;
                }
                case COMMAND_ID_DELETE_TEXT: {
                    receiveCommand(reactEditText, COMMAND_DELETE_TEXT, args);
                    return;
                }
                case COMMAND_ID_UPDATE_ATTRIBUTED_VALUE: {
                    receiveCommand(reactEditText, COMMAND_UPDATE_ATTRIBUTED_VALUE, args);
                    return;
                }
            }
        }
        // Reached for views that are not MRNTextInputView or for ids not handled above.
        super.receiveCommand(reactEditText, commandId, args);
    }

    @Override
    public void receiveCommand(
        @NotNull ReactEditText reactEditText, String commandId, @Nullable ReadableArray args) {
        if (reactEditText instanceof MRNTextInputView) {
            final MRNTextInputView textInputView = (MRNTextInputView) reactEditText;
            switch (commandId) {
                case COMMAND_INSERT_ATTRIBUTED_VALUE: {
                    // Ignored when args is null or its first entry is null. A disabled view
                    // ignores insert and delete, but update still applies.
                    if (args == null || args.isNull(0)) {
                        return;
                    }
                    if (!reactEditText.isEnabled()) {
                        return;
                    }
                    ReadableMap value = args.getMap(0);
                    textInputView.insertAttributedValue(value);
                    return;
                }
                case COMMAND_DELETE_TEXT: {
                    if (!reactEditText.isEnabled()) {
                        return;
                    }
                    textInputView.deleteText();
                    return;
                }
                case COMMAND_UPDATE_ATTRIBUTED_VALUE: {
                    if (args == null || args.isNull(0)) {
                        return;
                    }
                    // The first argument must be an array of attributed entries, handed to
                    // setAttributedValue.
                    ReadableArray value = args.getArray(0);
                    textInputView.setAttributedValue(value);
                    return;
                }
            }
        }
        // Reached for views that are not MRNTextInputView or for unknown command names.
        super.receiveCommand(reactEditText, commandId, args);
    }

    @Override
    public String getName() {
        return REACT_TEXT_CLASS;
    }
}
