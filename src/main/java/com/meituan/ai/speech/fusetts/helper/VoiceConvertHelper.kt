/*
 * Picks a locally installed offline voice and an output sample rate for a requested voice name.
 * Both public methods try caller-supplied maps first, then a built-in split of the name into a
 * prefix, a first-name token and a remainder, and then fixed defaults. The offline engine is
 * looked up once, when the object is first used. If no engine is found, every voice-existence
 * check fails, so getEmbedVoiceNameForNet returns an empty string, while the sample-rate lookup
 * still works.
 */
package com.meituan.ai.speech.fusetts.helper

import android.text.TextUtils
import com.meituan.ai.speech.tts.base.interfaces.IOfflineTTS
import com.meituan.ai.speech.tts.base.log.LocalLogger
import com.sankuai.meituan.serviceloader.ServiceLoader

object VoiceConvertHelper {
    /**
     * Keyed by the first-name token that getVoiceNameByString produces. The tokens duo, rui, mi
     * and fan have no entry here, so they fall through to the 24000 default.
     */
    private val sampleRateConvertList: MutableMap<String, Int> = HashMap()
    private const val TAG = "VoiceConvertHelper"
    /**
     * Set only when exactly one provider is registered under "fuse_tts_offline". With zero or
     * several providers it stays null.
     */
    private var mOfflineTTSManager: IOfflineTTS? = null

    init {
        sampleRateConvertList["xiao"] = 16000
        sampleRateConvertList["an"] = 16000
        sampleRateConvertList["wen"] = 24000
        sampleRateConvertList["lr"] = 16000

        // Runs once, on first access to the object, so the provider lookup happens before either
        // public method runs.
        val offlineProvider = ServiceLoader.loadServices(IOfflineTTS::class.java, "fuse_tts_offline")
        if (offlineProvider != null) {
            if (offlineProvider.size == 1) {
                mOfflineTTSManager = offlineProvider[0] as IOfflineTTS
                LocalLogger.i(TAG, "offlineProvider ==== size:" + offlineProvider.size);
            } else {
                LocalLogger.i(TAG, "offlineProvider size:" + offlineProvider.size);
            }
        } else {
            LocalLogger.i(TAG, "offlineProvider is null");

        }
    }

    /**
     * Resolution order is: an exact key in the custom map, then the built-in table by first-name
     * token, then 24000. A result of 0 counts as not found, so a custom entry of 0 also falls
     * through. For example, "meiwenxx" with no custom map parses to firstName "wen" and returns
     * 24000, while "tuanxiaoa" parses to "xiao" and returns 16000.
     */
    fun getEmbedSampleRateForNetByVoiceName(
            voiceName: String?,
            customSampleRateConvertList: Map<String, Int>?
    ): Int {
        LocalLogger.d(
                TAG,
                "getEmbedVoiceNameForNet voiceName=" + voiceName + " customSampleRateConvertList=" + customSampleRateConvertList
        )
        var descSampleRate = 0

        if (customSampleRateConvertList != null) {
            if (voiceName != null && customSampleRateConvertList.containsKey(voiceName)) {
                try {
                    descSampleRate = customSampleRateConvertList[voiceName]!!
                    LocalLogger.d(
                            TAG,
                            "getEmbedVoiceNameForNet find by customSampleRateConvertList $descSampleRate"
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else {
                LocalLogger.d(
                        TAG,
                        "getEmbedVoiceNameForNet not find by customSampleRateConvertList"
                )
            }
        }
        // If the name contains no known token, firstName stays "". That is not a table key, so the
        // lookup falls through to the default.
        if (descSampleRate == 0) {
            val voiceNameBean = getVoiceNameByString(voiceName)
            if (voiceNameBean != null) {
                if (sampleRateConvertList.containsKey(voiceNameBean.firstName)) {
                    try {
                        descSampleRate = sampleRateConvertList[voiceNameBean.firstName]!!
                        LocalLogger.d(
                                TAG,
                                "getEmbedVoiceNameForNet find by sampleRateConvertList $descSampleRate"
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                } else {
                    LocalLogger.d(
                            TAG,
                            "getEmbedVoiceNameForNet not find by sampleRateConvertList"
                    )
                }
            }
        }
        if (descSampleRate == 0) {
            LocalLogger.d(TAG, "getEmbedVoiceNameForNet descSampleRate==0 set 24000")
            descSampleRate = 24000
        }
        return descSampleRate
    }

    /**
     * Tries, in order: candidates from the custom map that exist locally, then names rebuilt from
     * the parsed remainder, then the last map, then fixed defaults. Returns "" if none of these is
     * installed.
     */
    fun getEmbedVoiceNameForNet(
            voiceName: String,
            customVoiceNameConvertList: Map<String, List<String>>?,
            lastVoiceNameConvertList: Map<String, List<String>>?
    ): String {
        LocalLogger.d(
                TAG,
                "getEmbedVoiceNameForNet voiceName=" + voiceName + " customVoiceNameConvertList=" + customVoiceNameConvertList + " lastVoiceNameConvertList=" + lastVoiceNameConvertList
        )
        var descVoiceName = findCorrectVoiceName(voiceName, customVoiceNameConvertList)
        LocalLogger.d(
                TAG,
                "getEmbedVoiceNameForNet find by customVoiceNameConvertList $descVoiceName"
        )
        if (TextUtils.isEmpty(descVoiceName)) {
            // The rebuilt names drop the sex prefix and swap the first-name token. For example,
            // "meixiaoyu" splits into mei, xiao and "yu".
            val voiceNameBean = getVoiceNameByString(voiceName)
            if (voiceNameBean != null) {
                LocalLogger.d(
                        TAG,
                        "getEmbedVoiceNameForNet $voiceNameBean"
                )
                // Candidates are checked in this fixed order, not by the requested first name. So
                // for remainder "yu", "wenyu" wins over "xiaoyu" whenever both are installed.
                for (key in arrayOf("wen", "an", "xiao", "lr")) {
                    if (mOfflineTTSManager != null && mOfflineTTSManager!!.localVoiceExist(key + voiceNameBean.lastName)) {
                        descVoiceName = key + voiceNameBean.lastName
                        LocalLogger.d(
                                TAG,
                                "getEmbedVoiceNameForNet find voiceName $key $voiceNameBean"
                        )
                        break
                    } else {
                        LocalLogger.d(
                                TAG,
                                "getEmbedVoiceNameForNet VoiceName not exit $key $voiceNameBean"
                        )
                    }
                }
            }
        }
        if (TextUtils.isEmpty(descVoiceName)) {
            descVoiceName = findCorrectVoiceName(voiceName, lastVoiceNameConvertList)
            LocalLogger.d(
                    TAG,
                    "getEmbedVoiceNameForNet find by lastVoiceNameConvertList $descVoiceName"
            )
        }
        if (TextUtils.isEmpty(descVoiceName)) {
            // These are the last-resort voices. If none is installed, descVoiceName stays "" and
            // that is returned.
            for (key in arrayOf("wenyu", "anyu", "xiaoyu")) {
                if (mOfflineTTSManager?.localVoiceExist(key) == true) {
                    descVoiceName = key
                    LocalLogger.d(
                            TAG,
                            "getEmbedVoiceNameForNet by [wenyu、anyu、xiaoyu] find VoiceName $key"
                    )
                    break
                } else {
                    LocalLogger.d(
                            TAG,
                            "getEmbedVoiceNameForNet by [wenyu、anyu、xiaoyu] VoiceName not exit $key"
                    )
                }
            }
            LocalLogger.d(
                    TAG,
                    "getEmbedVoiceNameForNet find by wenyu、anyu、xiaoyu $descVoiceName"
            )
        }
        return descVoiceName
    }

    // Splits a voice name into sex prefix, first name and the remaining last name
    private fun getVoiceNameByString(voiceName: String?): VoiceNameBean? {
        // Both contains and replace act on every occurrence anywhere in the string, not only at
        // the start. The first match in array order wins. For example, "tuananyu" gives sex "tuan"
        // and remainder "anyu". The token loop then skips duo, rui, mi, fan and xiao and picks
        // "an", leaving "yu".
        var remainingName = voiceName
        if (TextUtils.isEmpty(voiceName)) {
            return null
        }
        val voiceNameBean = VoiceNameBean()
        if (voiceName != null) {
            for (key in arrayOf("tuan", "mei")) {
                if (voiceName.contains(key)) {
                    voiceNameBean.sex = key
                    remainingName = voiceName.replace(voiceNameBean.sex!!, "")
                    LocalLogger.d(
                            TAG,
                            "getVoiceNameByString by [tuan,mei] $remainingName $key"
                    )
                    break
                }
            }
            // Order matters because tokens can overlap within a name. An earlier token such as
            // "mi" is chosen before "an" when both appear.
            for (key in arrayOf(
                    "duo",
                    "rui",
                    "mi",
                    "fan",
                    "xiao",
                    "an",
                    "wen",
                    "lr"
            )) {
                // Not null here, because an empty or null voiceName has already returned.
                if (remainingName!!.contains(key)) {
                    voiceNameBean.firstName = key
                    remainingName = remainingName.replace(key, "")
                    LocalLogger.d(
                            TAG,
                            "getVoiceNameByString by [duo rui mi fan xiao an wen lr] $remainingName $key"
                    )
                    break
                }
            }
            // Whatever is left after both removals. It is the whole name if no token matched, and
            // "" if the name was fully consumed.
            voiceNameBean.lastName = remainingName
        }
        LocalLogger.d(
                TAG,
                "getVoiceNameByString $voiceName $voiceNameBean"
        )
        return voiceNameBean
    }

    // Returns the first candidate from the list that exists as a local offline voice
    private fun findCorrectVoiceName(
            voiceName: String,
            voiceList: Map<String, List<String>>?
    ): String {
        var descVoiceName: String = ""
        if (voiceList == null) {
            return descVoiceName
        }
        // Candidates are tried in list order and the first one installed wins. A missing key, a
        // null list or an empty list yields "".
        if (voiceList.containsKey(voiceName)) {
            val names = voiceList[voiceName]
            if (names != null) {
                for (s in names) {
                    // A null engine makes every candidate fail, so the result is "".
                    if (mOfflineTTSManager != null && mOfflineTTSManager!!.localVoiceExist(s)) {
                        descVoiceName = s
                        break
                    }
                }
            }
        }
        return descVoiceName
    }

    /**
     * Holds the three parts of a parsed voice name. The setters turn null into "", so after any
     * assignment the fields hold "" rather than null, even though they are declared nullable.
     */
    class VoiceNameBean {
        var sex: String? = ""
            set(value) {
                field = if (value == null) "" else value
            }
        var firstName: String? = ""
            set(value) {
                field = value ?: ""
            }
        var lastName: String? = ""
            set(value) {
                field = value ?: ""
            }

        override fun toString(): String {
            return "sex=" + sex + " firstName=" + firstName + " lastName=" + lastName
        }
    }
}
