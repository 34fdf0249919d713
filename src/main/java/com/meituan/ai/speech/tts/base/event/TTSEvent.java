/*
 * Describes one event in the speech synthesis flow: an integer id from the constant groups below,
 * the session it belongs to, an optional error code and message, and an optional map of extra
 * info. The ids are grouped by their leading digits: 1xx initialization, 2xx business calls, 3xx
 * task outcomes, 41x synthesis, 42x playback, 43x cache and 44x multimodal downloads. No
 * constructor fills the public info map, so it stays null until it is assigned directly. toString
 * turns the id into a readable label and appends the error code and message, so a log line shows
 * the event name with its details.
 */
package com.meituan.ai.speech.tts.base.event;

import android.text.TextUtils;

import java.util.Map;

public class TTSEvent {

    /*
     * [1xx] 初始化相关事件
     */
    // 初始化 开始
    public static final int EVENT_INIT_START = 111;
    // 初始化 完成
    public static final int EVENT_INIT_COMPLETE = 112;
    // 初始化 失败
    public static final int EVENT_INIT_FAILED = 113;
    // 初始化引擎 开始
    public static final int EVENT_INIT_ENGINE_START = 114;
    // 初始化引擎 完成
    public static final int EVENT_INIT_ENGINE_COMPLETE = 115;
    // 初始化引擎 失败
    public static final int EVENT_INIT_ENGINE_FAILED = 116;

    /*
     * [2xx] 业务调用事件
     * 例如：开始、停止、暂停等外部调用事件
     */
    // 调用开始
    public static final int EVENT_START = 211;
    // 调用停止
    public static final int EVENT_STOP = 212;
    // 暂停
    public static final int EVENT_PAUSE = 213;
    // 恢复播放 （从暂停中恢复）
    public static final int EVENT_RESUME = 214;

    /*
     * [3xx] 任务相关事件
     * 例如：完成、取消、失败任务事件
     */
    // 任务完成
    public static final int EVENT_COMPLETED = 311;
    // 任务停止
    public static final int EVENT_STOPPED = 312;
    // 任务失败
    public static final int EVENT_FAILED = 313;

    /*
     * [41x] 合成相关事件
     * 例如：合成开始、完成、失败等
     */
    // 合成 开始
    public static final int EVENT_SYNTHESIS_START = 411;
    // 合成 完成
    public static final int EVENT_SYNTHESIS_COMPLETE = 412;
    // 返回合成内容
    public static final int EVENT_SYNTHESIS_DATA = 413;
    // 合成内容 失败
    public static final int EVENT_SYNTHESIS_FAILED = 414;

    /*
     * [42x] 播放相关事件
     * 例如：播放开始、暂停、停止等状态变更事件
     */
    // 播放准备
    public static final int EVENT_PLAY_READY = 421;
    // 播放 开始
    public static final int EVENT_PLAY_START = 422;
    // 播放 缓冲
    public static final int EVENT_PLAY_BUFFER = 423;
    // 播放 停止
    public static final int EVENT_PLAY_STOP = 424;
    // 播放 暂停
    public static final int EVENT_PLAY_PAUSE = 425;
    // 播放 完成
    public static final int EVENT_PLAY_COMPLETE = 426;
    // 播放 失败
    public static final int EVENT_PLAY_FAILED = 427;
    // 播放中
    public static final int EVENT_PLAY_PLAYING = 428;

    /*
     * [43x] Cache相关事件
     */
    // 缓存保存 开始
    public static final int EVENT_CACHE_SAVE_START = 431;
    // 缓存保存 完成
    public static final int EVENT_CACHE_SAVE_END = 432;
    // 缓存保存 失败
    public static final int EVENT_CACHE_SAVE_FAILED = 433;
    // 缓存命中
    public static final int EVENT_CACHE_MATCHED = 434;

    /*
     * [44x] 多模态相关事件
     */
    // 多模态文件下载 开始
    public static final int EVENT_MODE_DOWNLOAD_START = 441;
    // 多模态文件下载 成功
    public static final int EVENT_MODE_DOWNLOAD_SUCCEED = 442;
    // 多模态文件下载 失败
    public static final int EVENT_MODE_DOWNLOAD_FAILED = 443;

    /*
     * 任务重新开始
     */
    public static final int EVENT_TASK_RESTART = 323;

    public static final String INFO_KEY_ENGINE_VERSION = "engineVersion";
    public static final String INFO_KEY_STATE = "eventState";
    public static final String INFO_KEY_AUDIO_PACKET_DATA = "audioPacketData";
    public static final String INFO_KEY_AUDIO_PACKET_INDEX = "audioPacketIndex";

    public int eventId = 0;
    public String sessionId;
    public String message;
    /**
     * Stays 0 unless the four-argument constructor sets it; toString treats 0 as no error and
     * leaves it out of the description.
     */
    public int errorCode = 0;
    /**
     * Left null by every constructor and by copy, so getInfo returns null until a caller assigns a
     * map here.
     */
    public Map<String, Object> info;

    /**
     * The only constructor that sets errorCode; copy goes through it.
     */
    public TTSEvent(int eventId, String sessionId, int errorCode, String message) {
        this.eventId = eventId;
        this.sessionId = sessionId;
        this.errorCode = errorCode;
        this.message = message;
    }

    /**
     * Leaves errorCode at its default of 0, so the event reads as carrying no error.
     */
    public TTSEvent(int eventId, String sessionId, String message) {
        this.eventId = eventId;
        this.sessionId = sessionId;
        this.message = message;
    }

    /**
     * Uses an empty session id rather than null, so getSessionId does not return null for events
     * built this way.
     */
    public TTSEvent(int eventId, String message) {
        this(eventId, "", message);
    }

    /**
     * Builds a new event with the same id, session, error code and message; info is not passed to
     * the constructor, so the new event's info is null even when this one's is set.
     */
    public TTSEvent copy() {
        return new TTSEvent(eventId, sessionId, errorCode, message);
    }

    public int getEventId() {
        return eventId;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getMessage() {
        return message;
    }

    public Map<String, Object> getInfo() {
        return info;
    }

    /**
     * Logging and string concatenation get the readable description from getDesc instead of the
     * default object text.
     */
    @Override
    public String toString() {
        return getDesc();
    }

    /**
     * Chooses a label by comparing the id against the constants one by one; ids with no branch,
     * such as the engine-init and multimodal download ids, leave the result empty.
     */
    private String getDesc() {

        String desc = "";
        // Every branch appends to the same empty string and the chain is if-else, so at most one
        // label is ever set.
        if (eventId == EVENT_INIT_START) {
            desc += "EVENT_INIT_START " + "初始化开始";
        } else if (eventId == EVENT_INIT_COMPLETE) {
            desc += "EVENT_INIT_COMPLETE " + "初始化完成";
        } else if (eventId == EVENT_INIT_FAILED) {
            desc += "EVENT_INIT_FAILED " + "初始化失败";
        } else if (eventId == EVENT_START) {
            desc += "EVENT_START " + "调用开始";
        } else if (eventId == EVENT_STOP) {
            desc += "EVENT_STOP " + "调用停止";
        } else if (eventId == EVENT_PAUSE) {
            desc += "EVENT_PAUSE " + "调用暂停";
        } else if (eventId == EVENT_RESUME) {
            desc += "EVENT_RESUME " + "调用重播";
        } else if (eventId == EVENT_COMPLETED) {
            desc += "EVENT_COMPLETED " + "完成事件";
        } else if (eventId == EVENT_STOPPED) {
            desc += "EVENT_STOPPED " + "取消事件";
        } else if (eventId == EVENT_FAILED) {
            desc += "EVENT_FAILED " + "失败事件";
        } else if (eventId == EVENT_TASK_RESTART) {
            desc += "EVENT_TASK_RESTART " + "任务重新开始";
        } else if (eventId == EVENT_SYNTHESIS_START) {
            desc += "EVENT_SYNTHESIS_START " + "合成开始";
        } else if (eventId == EVENT_SYNTHESIS_COMPLETE) {
            desc += "EVENT_SYNTHESIS_COMPLETE " + "合成完成";
        } else if (eventId == EVENT_SYNTHESIS_DATA) {
            desc += "EVENT_SYNTHESIS_DATA " + "合成数据";
        } else if (eventId == EVENT_SYNTHESIS_FAILED) {
            desc += "EVENT_SYNTHESIS_FAILED " + "合成数据失败";
        } else if (eventId == EVENT_PLAY_READY) {
            desc += "EVENT_PLAY_READY " + "播放Ready";
        } else if (eventId == EVENT_PLAY_START) {
            desc += "EVENT_PLAY_START " + "播放开始";
        } else if (eventId == EVENT_PLAY_BUFFER) {
            desc += "EVENT_PLAY_BUFFER " + "播放缓冲中";
        } else if (eventId == EVENT_PLAY_PLAYING) {
            desc += "EVENT_PLAY_PLAYING " + "播放中";
        } else if (eventId == EVENT_PLAY_COMPLETE) {
            desc += "EVENT_PLAY_COMPLETE " + "播放完成";
        } else if (eventId == EVENT_PLAY_STOP) {
            desc += "EVENT_PLAY_STOP " + "播放停止";
        } else if (eventId == EVENT_PLAY_PAUSE) {
            desc += "EVENT_PLAY_PAUSE " + "播放暂停";
        } else if (eventId == EVENT_PLAY_FAILED) {
            desc += "EVENT_PLAY_FAILED " + "播放失败";
        } else if (eventId == EVENT_CACHE_SAVE_START) {
            desc += "EVENT_CACHE_SAVE_START " + "缓存保存开始";
        } else if (eventId == EVENT_CACHE_SAVE_END) {
            desc += "EVENT_CACHE_SAVE_END " + "缓存保存完成";
        } else if (eventId == EVENT_CACHE_SAVE_FAILED) {
            desc += "EVENT_CACHE_SAVE_FAILED " + "缓存保存失败";
        } else if (eventId == EVENT_CACHE_MATCHED) {
            desc += "EVENT_CACHE_MATCHED " + "命中缓存";
        }

        // Added only when a label was found and the code is non-zero; for example,
        // EVENT_PLAY_FAILED with code 5 gives the label followed by a space and 5.
        if (!TextUtils.isEmpty(desc) && errorCode != 0) {
            desc += " " + errorCode;
        }

        // The message follows the code, so code 5 with message "timeout" ends in " 5 timeout"; for
        // an unlabeled id both checks fail because desc is still empty, and the result stays
        // empty.
        if (!TextUtils.isEmpty(desc) && !TextUtils.isEmpty(message)) {
            desc += " " + message;
        }
        return desc;
    }
}
