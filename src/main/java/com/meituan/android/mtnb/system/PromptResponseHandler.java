/*
 * Answers a prompt command from the bridge. When a command result has code 10, its data is parsed
 * into a PromptMessage and handed to an OnPromptListener, along with two click listeners. The
 * listener is the bridge's activity if that activity implements OnPromptListener; otherwise it is
 * the one registered on MTNB. If neither exists, no prompt is shown and the script gets no reply.
 * A click in the first listener reports true and a click in the second reports false. Either way,
 * handleJsResponse wraps the outcome and the listener's current prompt text into a response and
 * sends it back through the bridge.
 */
package com.meituan.android.mtnb.system;

import android.app.Activity;
import android.content.DialogInterface;

import com.meituan.android.mtnb.JsAbstractResponseHandler;
import com.meituan.android.mtnb.JsBridge;
import com.meituan.android.mtnb.MTNB;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import com.meituan.android.mtnb.CommandResult;

public class PromptResponseHandler extends JsAbstractResponseHandler {

    /**
     * Robust hot-patch hook: when it is set and PatchProxy.isSupport accepts a method's id, that
     * method's body is skipped and the call goes through PatchProxy.accessDispatch instead.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Payload of the reply: ret is true for the first click listener and false for the second, and
     * text is the listener's prompt text read at click time.
     */
    class ResponseData {
        boolean ret;
        String text;
    }

    /**
     * Reply envelope: status is always 0 and message always "ok", so the user's choice is carried
     * only in data.
     */
    class PromptResponse {
        int status;
        String message;
        ResponseData data;
    }

    public PromptResponseHandler(JsBridge jsBridge) {
        super(jsBridge);
    }

    @Override
    protected void onHanderResult(final CommandResult commandResult) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{commandResult}, this, changeQuickRedirect, false, 9897)) {
            PatchProxy.accessDispatchVoid(new Object[]{commandResult}, this, changeQuickRedirect, false, 9897);
        } else if (commandResult != null && commandResult.getResultCode() == 10) {
            // commandResult and promptMessage are final because the anonymous click listeners
            // below capture them.
            final PromptMessage promptMessage = getDataInstance(commandResult.getData(), PromptMessage.class);

            Activity activity = jsBridge.getActivity();
            // The hosting activity takes precedence over the global listener, so a screen can
            // override how prompts look.
            if (activity != null && activity instanceof OnPromptListener) {
                final OnPromptListener listener = (OnPromptListener) activity;
                listener.onPrompt(promptMessage, new DialogInterface.OnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 9889)) {
                            PatchProxy.accessDispatchVoid(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 9889);
                        } else {
                            // The text is fetched when the click happens, not when the prompt is
                            // shown, so any input entered in the dialog is included.
                            handleJsResponse(true, listener.onGetPromptMessage(), commandResult);
                        }
                    }
                }, new DialogInterface.OnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 9869)) {
                            PatchProxy.accessDispatchVoid(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 9869);
                        } else {
                            handleJsResponse(false, listener.onGetPromptMessage(), commandResult);
                        }

                    }
                });
            } else {
                // Fallback listener registered through MTNB; when it is null the command ends here
                // with no reply.
                final OnPromptListener onPromptListener = MTNB.getOnPromptListener();
                if (onPromptListener != null) {
                    onPromptListener.onPrompt(promptMessage, new DialogInterface.OnClickListener() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 9873)) {
                                PatchProxy.accessDispatchVoid(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 9873);
                            } else {
                                // Same contract as the activity branch, but the text comes from
                                // the global listener.
                                handleJsResponse(true, onPromptListener.onGetPromptMessage(), commandResult);
                            }
                        }
                    }, new DialogInterface.OnClickListener() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 9883)) {
                                PatchProxy.accessDispatchVoid(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 9883);
                            } else {
                                handleJsResponse(false, onPromptListener.onGetPromptMessage(), commandResult);
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Builds the reply for one click and sends it; it can run once per click, so a dialog that
     * fires both buttons would send two replies.
     */
    final void handleJsResponse(boolean ret, String text, CommandResult commandResult) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{new Boolean(ret), text, commandResult}, this, changeQuickRedirect, false, 9898)) {
            PatchProxy.accessDispatchVoid(new Object[]{new Boolean(ret), text, commandResult}, this, changeQuickRedirect, false, 9898);
        } else {
            PromptResponse promptResponse = new PromptResponse();
            promptResponse.status = 0;
            promptResponse.message = "ok";

            ResponseData responseData = new ResponseData();
            responseData.ret = ret;
            responseData.text = text;
            promptResponse.data = responseData;

            // The payload must be stored on the command result before getDataString serializes it;
            // reversing these two steps would send the reply without the payload.
            commandResult.setResultData(promptResponse);
            jsBridge.jsResponseCallback(getDataString(commandResult));

        }
    }
}
