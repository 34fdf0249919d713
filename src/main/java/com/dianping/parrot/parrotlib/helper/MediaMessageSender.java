/*
 * Sends a media message in two steps. ChatPictureUploader uploads the message body with its width
 * and height. On success, updateMessage is called with the returned URL, and the resulting message
 * is handed to the sink of MessageDispatcher.TXT with the same callback. An upload failure reports
 * sendError to the callback if one was given.
 */
package com.dianping.parrot.parrotlib.helper;

import android.util.Log;

import com.dianping.parrot.parrotlib.callback.MessageCallback;
import com.dianping.parrot.parrotlib.callback.UploadCallback;
import com.dianping.parrot.parrotlib.common.MessageDispatcher;
import com.dianping.parrot.parrotlib.interfaces.MessageSender;
import com.dianping.parrot.parrotlib.interfaces.ParrotMessage;
import com.dianping.parrot.parrotlib.utils.ChatPictureUploader;

/**
 * 媒体消息发送器：先上传媒体，再以上传结果作为消息内容发送
 */

public class MediaMessageSender implements MessageSender {
    private static final String tag = "a";

    public static String getTag() {
        return tag;
    }

    @Override
    public void send(final ParrotMessage message, final MessageCallback callback) {
        Log.e(tag, tag + " Send");
        ChatPictureUploader.upload(message.getMessage(), message.getWidth(), message.getHeight(), new UploadCallback() {
            @Override
            public void onSuccess(String url) {
                Log.e(MediaMessageSender.getTag(), url);
                ParrotMessage sendMessage = message.updateMessage(url);
                // The callback is passed on without a null check, so a null callback is left to
                // the text sink to handle.
                MessageDispatcher.TXT.getSink().send(sendMessage, callback);
            }

            @Override
            public void onFailure() {
                if (callback != null) {
                    callback.sendError("媒体发送失败");
                }
            }
        });
    }
}
