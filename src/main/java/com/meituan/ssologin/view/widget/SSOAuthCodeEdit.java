/*
 * Routes soft-keyboard calls for this EditText through a wrapper: onCreateInputConnection wraps
 * the connection EditText builds in a new BackspaceInputConnection that holds this view, and the
 * keyboard then calls that wrapper. Committed text and finished composing text pass through to the
 * wrapped connection unchanged. Only deleteSurroundingText behaves differently: a one-character
 * backward delete becomes a pair of DEL key events dispatched on the view, so it goes through the
 * view's key handling, where key listeners set on the view are called.
 */
package com.meituan.ssologin.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.widget.EditText;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * EditText whose single-character soft-keyboard deletions reach the view as delete key events, so key handling on
 * this view sees backspace even from keyboards that delete through the input connection.
 */
public class SSOAuthCodeEdit extends EditText {
    /**
     * Patch hook: when PatchProxy.isSupport finds a patch, the patch runs and the rest of the body
     * is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Used when the view is built in code; apart from super and the patch hook, none of the three
     * constructors adds setup, so they behave alike.
     */
    public SSOAuthCodeEdit(Context context) {
        super(context);
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "6a1df3e3c793ddfd655c0965574056b9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "6a1df3e3c793ddfd655c0965574056b9");
            return;
        }
    }

    /**
     * Used for XML inflation.
     */
    public SSOAuthCodeEdit(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        Object[] objArr = {context, attributeSet};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e133a2e21e5097c8b79a504b21d24476", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e133a2e21e5097c8b79a504b21d24476");
            return;
        }
    }

    /**
     * Also takes a default style attribute for inflation.
     */
    public SSOAuthCodeEdit(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        Object[] objArr = {context, attributeSet, new Integer(defStyleAttr)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "8b7e3d6a127718866480e9399b07a604", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "8b7e3d6a127718866480e9399b07a604");
            return;
        }
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo editorInfo) {
        Object[] objArr = {editorInfo};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b195378d845c5d0716e5b6714276a6d1", 4611686018427387904L)) {
            return (InputConnection) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b195378d845c5d0716e5b6714276a6d1");
        }
        // Super's connection is created first so that EditText's own editorInfo setup still runs;
        // a fresh wrapper is made on each call and keeps a reference to this view.
        return new BackspaceInputConnection(super.onCreateInputConnection(editorInfo), this);
    }

    /**
     * The object the keyboard talks to once onCreateInputConnection returns it; anything not
     * overridden here goes to the wrapped connection.
     */
    public static class BackspaceInputConnection extends InputConnectionWrapper {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Receives the synthesized delete key events; set once in the constructor.
         */
        public SSOAuthCodeEdit edit;

        public BackspaceInputConnection(InputConnection inputConnection, SSOAuthCodeEdit authCodeEdit) {
            // Passing mutable as true lets the wrapped target be swapped later through setTarget.
            super(inputConnection, true);
            Object[] objArr = {inputConnection, authCodeEdit};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "c4d3b88c81fef926817609740ff771bd", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "c4d3b88c81fef926817609740ff771bd");
                return;
            }
            this.edit = authCodeEdit;
        }

        /**
         * Forwards unchanged, as finishComposingText below does; the override only adds a patch
         * point.
         */
        @Override // android.view.inputmethod.InputConnectionWrapper, android.view.inputmethod.InputConnection
        public boolean commitText(CharSequence charSequence, int newCursorPosition) {
            Object[] objArr = {charSequence, new Integer(newCursorPosition)};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a2f7ae9e110e57c2a1e11a580ba57b9b", 4611686018427387904L)) {
                return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a2f7ae9e110e57c2a1e11a580ba57b9b")).booleanValue();
            }
            return super.commitText(charSequence, newCursorPosition);
        }

        @Override // android.view.inputmethod.InputConnectionWrapper, android.view.inputmethod.InputConnection
        public boolean finishComposingText() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "338d5a14dc9f7252bd9e5419e5b9b72e", 4611686018427387904L)) {
                return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "338d5a14dc9f7252bd9e5419e5b9b72e")).booleanValue();
            }
            return super.finishComposingText();
        }

        @Override // android.view.inputmethod.InputConnectionWrapper, android.view.inputmethod.InputConnection
        public boolean deleteSurroundingText(int beforeLength, int afterLength) {
            Object[] objArr = {new Integer(beforeLength), new Integer(afterLength)};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "736a1c3faf95131f1e1c5d45c131782d", 4611686018427387904L)) {
                return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "736a1c3faf95131f1e1c5d45c131782d")).booleanValue();
            }
            // Deliver a single backspace as a key-down and key-up of the delete key to the edit view;
            // longer deletions go to the wrapped connection with their lengths.
            if (beforeLength == 1 && afterLength == 0) {
                // The down event comes before the up event, so handlers keyed on either action see
                // one complete press.
                this.edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
                this.edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
                // Returns true whatever the view did with the keys, so the keyboard counts the
                // delete as done; (1, 0) produces the key events, while (2, 0) or (1, 1) is
                // forwarded.
                return true;
            }
            // For these deletions, the wrapped connection edits the text directly and no key
            // events reach the view.
            return super.deleteSurroundingText(beforeLength, afterLength);
        }
    }
}
