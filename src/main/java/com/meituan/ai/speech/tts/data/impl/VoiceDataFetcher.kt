/*
 * Fetches synthesized audio for one streaming TTS segment. fetchAudio gets a token, either from
 * the auth parameters held by TTSManager or by requesting one through AuthClient and storing it
 * back, and then startStream sends the segment's text and voice settings to StreamVoiceRequester.
 * The response body is read on a shared thread pool in 4 KB chunks, and each chunk is handed to
 * the segment's cacheCallback while timing entries are appended to its requestDataList. The last
 * segment passed in is kept so that cancel can set its cacheEnabled flag, which the reader checks
 * to stop early.
 */
package com.meituan.ai.speech.tts.data.impl

import com.meituan.ai.speech.base.net.data.BaseResult
import com.meituan.ai.speech.tts.TTSManager
import com.meituan.ai.speech.tts.constant.TTSRuntimeParams
import com.meituan.ai.speech.tts.data.RequestData
import com.meituan.ai.speech.tts.data.StreamCallback
import com.meituan.ai.speech.tts.data.TTSSegment
import com.meituan.ai.speech.tts.log.SPLog
import com.meituan.ai.speech.tts.net.AuthClient
import com.meituan.ai.speech.tts.net.SpeechTtsNetHelper
import com.meituan.ai.speech.tts.net.StreamVoiceRequester
import com.meituan.ai.speech.tts.net.data.AuthResult
import com.sankuai.meituan.retrofit2.Call
import com.sankuai.meituan.retrofit2.Response
import com.sankuai.meituan.retrofit2.ResponseBody
import com.sankuai.meituan.retrofit2.Callback

import java.util.HashMap

class VoiceDataFetcher {

    private var tag = "VoiceDataFetcher"
    /**
     * Last segment handed to fetchAudio; cancel acts on this one only, so a new fetch changes what
     * cancel affects.
     */
    private var task: TTSSegment? = null

    fun fetchAudio(task: TTSSegment) {
        this.task = task

        // Non-stream configurations do nothing here, and no callback fires for them.
        if (task.config.isStream) {
            val appKey = task.appKey
            val authParams = TTSManager.getInstance().getAuthParams(appKey)
            // Index 2 is read only when the list holds more than two entries; entries 0 and 1 are
            // the credentials passed to AuthClient when no token is cached.
            val token = if (authParams.size > 2) authParams.get(2) else null
            if (token == null) {
                AuthClient().requestAuth(authParams[0], authParams[1], object : Callback<BaseResult<AuthResult>> {
                    override fun onFailure(call: Call<BaseResult<AuthResult>>?, t: Throwable?) {
                        SPLog.e(tag, "授权失败" + t?.message)
                        // Every auth failure path reports code 100000 through cacheCallback and
                        // never starts the stream.
                        task.cacheCallback?.onError(task, 100000, t?.message ?: "获取token失败")
                    }

                    override fun onResponse(call: Call<BaseResult<AuthResult>>?, response: Response<BaseResult<AuthResult>>?) {
                        val result = response?.body()
                        if (result != null) {
                            val tokenData = result.data
                            if (tokenData != null) {
                                if (tokenData.access_token != null) {
                                    val token = tokenData.access_token
                                    SPLog.d(tag, "授权成功")
                                    // Storing the token under the app key lets later fetchAudio
                                    // calls for the same key skip the auth round trip.
                                    TTSManager.getInstance().appendToken(task.appKey, token)
                                    startStream(token!!, task)
                                } else {
                                    SPLog.e(tag, "授权失败token=${tokenData.access_token}")
                                    task.cacheCallback?.onError(task, 100000, "获取Token为空")
                                }
                            } else {
                                task.cacheCallback?.onError(task, 100000, "获取Token为空")
                            }
                        } else {
                            task.cacheCallback?.onError(task, 100000, "获取Token为空")
                        }
                    }
                })
            } else {
                startStream(token, task)
            }
        }
    }

    private fun startStream(token: String, task: TTSSegment) {
        val params = HashMap<String, String?>()
        params["token"] = token
        params["session_id"] = task.text.getTextId()
        params["voice_name"] = task.config.voiceName
        params["speed"] = "${task.config.speed}"
        params["volume"] = "${task.config.volume}"
        params["sample_rate"] = "${task.config.sampleRate}"
        params["text"] = task.text.getText()
        params["stream_codec"] = task.config.outputAudioFormat
        params["uuid"] = TTSRuntimeParams.format
        StreamVoiceRequester().sendRequest(params, task, object : StreamCallback {
            override fun onStream(task: TTSSegment, body: ResponseBody) {
                // The body is consumed only while the pool is running and the segment has not been
                // cancelled; otherwise it is closed at once.
                if (!SpeechTtsNetHelper.getThreadPool2().isShutdown && !task.cacheEnabled) {
                    SpeechTtsNetHelper.getThreadPool2().execute(Runnable {
                        //事件流方式，接收音频流
                        var contentLength = 0
                        var slicedLength = 0
                        val inputStream = body.source()
                        val buffer = ByteArray(1024 * 4)
                        var c = 0
                        try {
                            while (true) {
                                c = inputStream.read(buffer)
                                SPLog.d(tag, "content-length=${c}")
                                // read returns -1 at end of stream, so only positive counts are
                                // added to the running byte total.
                                if (c > 0) contentLength += c
                                //分段时间记录
                                if (slicedLength == 0 && task.requestDataList.size == 1) {
                                    val sliceRequestData = task.requestDataList.get(slicedLength)
                                    sliceRequestData.responseTime = System.currentTimeMillis() - sliceRequestData.requestTime
                                    sliceRequestData.dataLength = 0
                                    slicedLength++
                                    task.requestDataList.add(RequestData().apply {
                                        requestTime = System.currentTimeMillis()
                                    })
                                } else if (slicedLength > 0 && c < 1024 * 4) {
                                    val sliceRequestData = task.requestDataList.get(slicedLength)
                                    sliceRequestData.responseTime = System.currentTimeMillis() - sliceRequestData.requestTime
                                    sliceRequestData.dataLength = contentLength
                                    slicedLength++
                                    task.requestDataList.add(RequestData().apply {
                                        requestTime = System.currentTimeMillis()
                                    })
                                    contentLength = 0
                                }
                                if (c > 0) {
                                    // Only the bytes just read are copied out, because buffer is
                                    // overwritten by the next read.
                                    task.cacheCallback?.onData(task, buffer.copyOfRange(0, c))
                                }
                                if (c < 0) {
                                    break
                                }
                                // cancel sets this flag, so a cancelled segment stops after
                                // delivering the current chunk.
                                if (task.cacheEnabled) {
                                    break
                                }
                            }
                        } catch (throwable: Throwable) {
                            throwable.printStackTrace()
                        } finally {
                            try {
                                inputStream.close()
                            } catch (ignore: Throwable) {
                            }
                            body.close()
                            // Each closed slice appends an open entry, and the last one is removed
                            // here. onComplete runs on every exit path, including exceptions and
                            // cancellation.
                            task.requestDataList.removeAt(task.requestDataList.size - 1)
                            task.cacheCallback?.onComplete(task)
                        }
                    })
                } else {
                    body.close()
                }
            }
        })
    }


    /**
     * Only flags the current segment: a read in progress stops after its current chunk, and a body
     * not yet being read is closed unread.
     */
    fun cancel() {
        task?.cacheEnabled = true
    }
}
