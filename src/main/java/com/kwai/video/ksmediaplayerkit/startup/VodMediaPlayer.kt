/*
 * Wraps an IWayneVodPlayer behind the IKSMediaPlayer interface. The constructor chooses the kernel
 * or system player, builds the data source from either a cache-resolved URL or a parsed manifest,
 * creates the shared listener objects and then creates the wrapped player. Callbacks from the
 * wrapped player are turned into numbered messages and posted to a main-looper Handler, which
 * calls most of the client's listeners; a few listeners are called directly on the callback
 * thread. Quality switches are serialized by switchLock and the switchingQuality flag. With the
 * kernel player in VOD mode a switch only changes the representation; otherwise the player is
 * released and rebuilt on a new UrlDataSource that starts at a computed position. State such as
 * preparedState, playerState, bufferingState and seekingState is written by player callbacks and
 * read by the public getters.
 */
package com.kwai.video.ksmediaplayerkit.startup

import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.view.MotionEvent
import android.view.Surface
import android.view.SurfaceView
import android.view.TextureView
import com.kwai.middleware.azeroth.network.NetworkUtils
import com.kwai.player.KwaiRepresentation
import com.kwai.player.qos.KwaiPlayerResultQos
import com.kwai.video.cache.AcCallBackInfo
import com.kwai.video.cache.AwesomeCacheCallback
import com.kwai.video.ksmediaplayerkit.IKSMediaPlayer
import com.kwai.video.ksmediaplayerkit.KSMediaError
import com.kwai.video.ksmediaplayerkit.KSMediaPlayerBuilder
import com.kwai.video.ksmediaplayerkit.KSMediaPlayerVideoContext
import com.kwai.video.ksmediaplayerkit.config.ConfigManager2
import com.kwai.video.ksmediaplayerkit.download.KSMediaPlayerDownloadInfo
import com.kwai.video.ksmediaplayerkit.download.KSMediaPlayerDownloadListener
import com.kwai.video.ksmediaplayerkit.logger.KSMediaPlayerLogger
import com.kwai.video.ksmediaplayerkit.logger.LogConfig2
import com.kwai.video.ksmediaplayerkit.manifest.KSManifest
import com.kwai.video.ksmediaplayerkit.manifest.KSRepresentation
import com.kwai.video.ksmediaplayerkit.manifest.ManifestParser
import com.kwai.video.ksmediaplayerkit.manifest.ManifestResult
import com.kwai.video.ksmediaplayerkit.resolver.CacheResolver
import com.kwai.video.ksmediaplayerkit.subtitle.KSMediaSubtitleDetail
import com.kwai.video.ksmediaplayerkit.utils.KSMediaPlayerDebugInfo
import com.kwai.video.ksmediaplayerkit.utils.KSMediaPlayerUtils
import com.kwai.video.ksmediaplayerkit.utils.NetworkListener
import com.kwai.video.ksmediaplayerkit.utils.NetworkReceiver
import com.kwai.video.ksmediaplayerkit.utils.ThumbnailUtils
import com.kwai.video.player.MediaPlayer2
import com.kwai.video.player.MediaPlayer2.BufferingListener
import com.kwai.video.player.MediaPlayer2.CompletionListener
import com.kwai.video.player.MediaPlayer2.InfoListener
import com.kwai.video.player.MediaPlayer2.PreparedListener
import com.kwai.video.player.MediaPlayer2.SyncFatalEventListener
import com.kwai.video.player.MediaPlayer2.VideoSizeListener
import com.kwai.video.player.PlayerLibrary
import com.kwai.video.player.kwai_player.Util
import com.kwai.video.waynecommon.config.CronetConfig
import com.kwai.video.waynecommon.init.WayneCommonInit
import com.kwai.video.waynevod.builder.VideoContextParams
import com.kwai.video.waynevod.builder.VodConfigBuilder
import com.kwai.video.waynevod.datasource.CacheDataSource
import com.kwai.video.waynevod.datasource.DataSource
import com.kwai.video.waynevod.datasource.DataSourceFetchCallback
import com.kwai.video.waynevod.datasource.FetchReason
import com.kwai.video.waynevod.datasource.UrlDataSource
import com.kwai.video.waynevod.datasource.VodDataSourceFetcher
import com.kwai.video.waynevod.datasource.manifest.IVodRepresentation
import com.kwai.video.waynevod.listener.QualityChangedListener
import com.kwai.video.waynevod.listener.SeekListener
import com.kwai.video.waynevod.listener.WayneErrorListener
import com.kwai.video.waynevod.logreport.QosEventListener
import com.kwai.video.waynevod.player.IWayneVodPlayer
import com.kwai.video.waynevod.player.LoadingType
import com.kwai.video.waynevod.player.PlayerState
import com.kwai.video.waynevod.player.RetryInfo
import com.kwai.video.waynevod.player.WayneVodPlayerFactory
import com.kwai.video.waynevod.subtitle.VodSubtitleListener
import com.kwai.video.waynevod.subtitle.WayneSubtitle
import com.kwai.video.waynevod.subtitle.WayneSubtitleDetail
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import kotlin.math.abs

/**
 * builder supplies the playback options (player type, looping, subtitles, manifest quality and
 * representation id). dataSourceConfig is changed by the constructor, setVideoContext and
 * switchSource before createPlayer runs, so each new wrapped player is built from the latest data
 * source, start position and video context.
 */
class VodMediaPlayer(
    private val builder: KSMediaPlayerBuilder,
    private val dataSourceConfig: VodConfigBuilder
) : IKSMediaPlayer {
    /**
     * Called straight from the wrapped player's render-info callback, not through the handler, so
     * it runs on whatever thread that callback uses.
     */
    private var renderInfoListener: IKSMediaPlayer.OnRenderInfoListener? = null
    private var preparedListener: IKSMediaPlayer.OnPreparedListener? = null
    /**
     * Like renderInfoListener, this is called directly from syncFatalListener and not posted to
     * the main thread.
     */
    private var syncFatalEventListener: IKSMediaPlayer.OnSyncFatalEventListener? = null
    private var eventListener: IKSMediaPlayer.OnEventListener? = null
    private var errorListener: IKSMediaPlayer.OnErrorListener? = null
    private var videoSizeChangedListener: IKSMediaPlayer.OnVideoSizeChangedListener? = null
    private var bufferingUpdateListener: IKSMediaPlayer.OnBufferingUpdateListener? = null
    /**
     * Read by ProxyDataSourceFetcher when the wrapped player asks for a fresh URL; if it is null
     * the fetch fails at once with an empty message.
     */
    private var errorRefreshUrlListener: IKSMediaPlayer.OnErrorRefreshUrlInternalListener? = null
    private var downloadListener: KSMediaPlayerDownloadListener? = null
    private var representationSelectListener: IKSMediaPlayer.OnRepresentationSelectListener? = null
    private var subtitleListener: IKSMediaPlayer.OnSubtitleListener? = null
    /**
     * Called directly from qosEventListener with the report's videoStatJson, without going through
     * the handler.
     */
    private var playFinishReportListener: IKSMediaPlayer.OnPlayFinishReportListener? = null
    /**
     * Created lazily by obtainDebugInfo and then reset and refilled on each getDebugInfo call, so
     * every caller gets the same instance back.
     */
    private var debugInfo: KSMediaPlayerDebugInfo? = null
    /**
     * Kept so that createPlayer can attach the same surface to a player rebuilt by switchSource.
     */
    private var surface: Surface? = null
    /**
     * The last state value forwarded by onPlayerStateChanged; it only changes when the system
     * player is in use. Once it equals 8, onPlayerStateChanged stops updating it.
     * computeResetPosition compares it with 8 and 6.
     */
    private var playerState = 0
    /**
     * Set at the start of each quality switch by computeResetPosition and written as the start
     * position of the new data source in switchSource: -1 when there is no usable position, 0 near
     * the end, otherwise the current position.
     */
    private var switchResetPosition: Long = 0
    /**
     * Stays 0 until preparedCallback sets it to 3; start() does nothing below 3, and with the
     * system player the position, duration and download getters return -1 below 3.
     */
    private val preparedState = AtomicInteger()
    /**
     * Monitor shared by prepareAsync, the quality-switch entry points and onPlayerStateChanged.
     * JVM monitors are reentrant, so switchVideoQualityWithType can call switchVideoQuality while
     * still holding it.
     */
    private val switchLock = Object()
    private val downloadInfo = KSMediaPlayerDownloadInfo()
    /**
     * True from the start of a switch until finishQualitySwitch clears it; any switch request
     * arriving while it is true is dropped.
     */
    private val switchingQuality =
        AtomicBoolean()
    /**
     * Cached so createPlayer can reapply a non-default volume to a rebuilt player.
     */
    private var leftVolume = 1.0f
    private var rightVolume = 1.0f
    /**
     * 1 between a buffer-start and a buffer-end loading event and 0 otherwise; the first frame
     * resets it. getBufferingStateText returns it as text.
     */
    private val bufferingState =
        AtomicInteger()
    /**
     * 1 between seek start and seek completion (normal or accurate); the first frame also resets
     * it. getSeekingStateText returns it as text.
     */
    private val seekingState =
        AtomicInteger()
    /**
     * Set only when a disconnect-type error arrives while the device has no network; the network
     * listener retries only when this flag is set and the player is in Error.
     */
    private val disconnectedError = AtomicBoolean(false)
    /**
     * Set by seekTo so that only client-requested seeks post event 10100 when the accurate seek
     * completes; the seek listener clears it after every accurate completion.
     */
    private var manualSeek = false
    /**
     * Limits errors with what == -5105 to one client callback until retryPlayback or releaseAsync
     * clears it.
     */
    private var errorReported = false
    /**
     * Every message posted by sendMessageToHandler is delivered here on the main thread. Listener
     * fields are read at delivery time, so a listener set or cleared between posting and delivery
     * decides whether the message reaches anyone.
     */
    private val handler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                // Delivers the selected representation as it is when the message is handled, not
                // when it was posted, and only if it reports itself valid.
                101 -> {
                    val selectListener = representationSelectListener
                    val representation = selectedRepresentation
                    if (selectListener != null && representation != null) {
                        if (representation.isValid()) {
                            selectListener.onSelect(representation)
                        }
                    }
                }
                // Stamps the wrapped player's type onto the manifest before handing it to the
                // client; this message is posted from notifyRepresentationResult.
                100 -> {
                    val selectListener = representationSelectListener
                    val result = manifest
                    if (selectListener != null && result != null) {
                        result.playerType = getPlayerType()
                        selectListener.onRepresentationResult(result)
                    }
                }
                // Progress and finish both pass the single shared downloadInfo object, so a later
                // progress update can overwrite its fields before an earlier message is delivered.
                102 -> if (downloadListener != null) {
                    downloadListener!!.onMediaPlayerDownloadProgress(
                        downloadInfo
                    )
                }
                103 -> if (downloadListener != null) {
                    downloadListener!!.onMediaPlayerDownloadFinish(
                        downloadInfo
                    )
                }
                // Posted by preparedCallback after preparedState is already 3, so a client calling
                // start() from onPrepared is not ignored.
                107 -> if (preparedListener != null) {
                    preparedListener!!.onPrepared()
                }
                // Generic event channel: arg1 is the event code and arg2 its extra value, as
                // passed to sendMessageToHandler.
                108 -> {
                    KSMediaPlayerLogger.debug("KSMediaPlayerHandler", "arg1:" + msg.arg1 + " arg2:" + msg.arg2)
                    if (eventListener != null) {
                        eventListener!!.onEvent(msg.arg1, msg.arg2)
                    }
                }
                // Error channel: arg1 is what, arg2 is extra, obj is the text from
                // KSMediaError.getErrorMsg.
                109 -> if (errorListener != null) {
                    errorListener!!.onError(
                        msg.arg1,
                        msg.arg2,
                        msg.obj as String?
                    )
                }
                // The Rect2 is built from width, height, sarNum and sarDen, so left carries the
                // width, top the height, and right and bottom the aspect-ratio numerator and
                // denominator.
                110 -> if (videoSizeChangedListener != null) {
                    val size = msg.obj as IKSMediaPlayer.Rect2
                    videoSizeChangedListener!!.onVideoSizeChanged(size.left, size.top, size.right, size.bottom)
                }
                111 -> if (bufferingUpdateListener != null) {
                    bufferingUpdateListener!!.onBufferingUpdate(msg.arg1)
                }
                // Subtitle status carries track in arg1 and status in arg2; the obj set by the
                // sender is not read here.
                112 -> if (subtitleListener != null) {
                    subtitleListener!!.onSelectedSubtitleStatusChange(msg.arg1, msg.arg2)
                }
                113 -> if (subtitleListener != null) {
                    subtitleListener!!.onSubtitleCues(msg.obj as List<KSMediaSubtitleDetail>)
                }
                else -> {}
            }
        }
    }
    /**
     * Only set when the kernel player runs in VOD mode; buildLogConfig returns null without it.
     */
    private var urlResult: CacheResolver.CacheResult? = null
    /**
     * Only set when the system player runs in VOD mode and ManifestParser returned a valid result;
     * findRepresentation reads its representation list.
     */
    private var manifestResult: ManifestResult? = null
    /**
     * Changed by onRealQualityIdSelect, notifyQualitySelected and the system-player branch of
     * switchVideoQualityWithType; message 101 reports it.
     */
    private var selectedRepresentation: KSRepresentation? = null
    /**
     * Comes either from the parsed manifest (system player) or from the CacheDataSource manifest
     * data (kernel player); representation lookups by id and by quality type need it.
     */
    private var manifest: KSManifest? = null
    /**
     * These listener objects are created once in init and kept in fields, so the same instances
     * can be registered on each player built by createPlayer and removed again by releasePlayer.
     */
    private lateinit var preparedCallback: PreparedListener
    private lateinit var syncFatalListener: SyncFatalEventListener
    private lateinit var infoListener: InfoListener
    private lateinit var wayneErrorListener: WayneErrorListener
    private lateinit var videoSizeListener: VideoSizeListener
    private lateinit var bufferingListener: BufferingListener
    private lateinit var qualityChangedListener: QualityChangedListener
    private lateinit var fetcher: VodDataSourceFetcher
    private lateinit var completionListener: CompletionListener
    private lateinit var vodSubtitleListener: VodSubtitleListener
    private lateinit var awesomeCacheCallback: AwesomeCacheCallback
    private lateinit var qosEventListener: QosEventListener
    /**
     * Assigned in init and replaced in switchSource; most methods dereference it with !! and rely
     * on it being non-null between those points.
     */
    private var wayneVodPlayer: IWayneVodPlayer? = null
    private var networkListener: NetworkListener? = null

    init {
        // With an initialized player library, builder.playerType == 2 selects the system player;
        // if initialization failed, the system player is forced whatever the builder asked for.
        if (PlayerLibrary.isInitialized()) {
            KSMediaPlayerLogger.info(
                "Streamlake",
                "player initialized, set player system: " + (builder.playerType == 2)
            )
            // 设置系统播放器
            dataSourceConfig.setUseSystemPlayer(builder.playerType == 2)
        } else {
            KSMediaPlayerLogger.info("Streamlake", "player initialized fail, fallback to system player")
            // KsPlayer初始化失败，回退到系统播放器
            dataSourceConfig.setUseSystemPlayer(true)
        }
        dataSourceConfig.setStereoType(builder.stereoType)

        // In VOD mode the source depends on the player. The kernel player resolves the URL through
        // CacheResolver and wraps the first element of the resolved pair in a CacheDataSource. The
        // system player parses a manifest and plays the default representation's URL. If
        // resolution gives no source or the parse is invalid, dataSourceConfig keeps whatever
        // source it already held.
        if (isVodMode()) {
            if (!dataSourceConfig.useSystemPlayer) {
                urlResult = CacheResolver.getInstance().resolve(dataSourceConfig.getUrl(), "", builder.dispatchCdn)
                if (urlResult!!.source != null) {
                    val source: DataSource = CacheDataSource(
                        (urlResult!!.source.first as String?)!!
                    )
                    KSMediaPlayerLogger.debug(
                        TAG,
                        "setDatasourceModule after process::" + source.getDescription()
                    )
                    dataSourceConfig.setDataSource(source)
                }
            } else {
                val parsedResult = ManifestParser.parse(
                    dataSourceConfig.getUrl(),
                    builder.manifestPlayQualityType
                )
                if (parsedResult != null && parsedResult.isValid()) {
                    manifestResult = parsedResult
                    selectedRepresentation = manifestResult!!.defaultRepresentation
                    manifest = manifestResult!!.manifest
                    val dataSource = UrlDataSource(manifestResult!!.url, 1)
                    dataSource.setVideoId(manifestResult!!.videoId)
                    dataSourceConfig.setDataSource(dataSource)
                }
            }
        }

        // A representation id from the builder is applied only to the kernel player and only when
        // it is zero or more.
        if (!dataSourceConfig.useSystemPlayer && builder.manifestRepId >= 0)
            dataSourceConfig.setManifestRepId(builder.manifestRepId)
        // getDataSource returns the source as it stands after the VOD branch above, so the
        // builder's videoId is stamped on the replacement source when there is one.
        val playbackParams = dataSourceConfig.getDataSource()
        playbackParams.setVideoId(builder.videoId)
        if (TextUtils.equals("hdr", builder.videoQualityType)) {
            dataSourceConfig.setEnableHdr(true)
        }

        // For a cache-backed source the manifest is rebuilt from the source's own manifest data,
        // so findRepresentationById can map the representation ids reported by the kernel player.
        if (isVodMode()) {
            val ds = dataSourceConfig.getDataSource()
            if (ds is CacheDataSource) {
                manifest = KSManifest()
                manifest!!.parseFrom(ds.getManifestData())
            }
        }

        // Order matters: preparedState is set first so getters and start() unlock, then the state
        // change and message 107 go out, and finally any pending quality switch is closed with
        // code 0.
        preparedCallback = PreparedListener { player: MediaPlayer2 ->
            preparedState.set(3)
            onPlayerStateChanged(PlayerState.Prepared.ordinal)
            handler.sendEmptyMessage(107)
            finishQualitySwitch(0)
        }

        syncFatalListener = SyncFatalEventListener { player: MediaPlayer2?, arg1: Int, arg2: Int ->
            if (syncFatalEventListener != null) {
                syncFatalEventListener!!.onSyncFatalEvent(
                    arg1,
                    arg2
                )
            }
        }

        // Code 10103 is treated as a state change only for the system player, where
        // onPlayerStateChanged removes duplicates. It is never forwarded raw from here, because
        // registerPlayerStateChangedListener in createPlayer posts its own 10103 events. Every
        // other code is forwarded as event 108. Returning false leaves the info unconsumed.
        infoListener = InfoListener { player2: MediaPlayer2, what: Int, extra: Int ->
            var handled = false
            when (what) {
                10103 -> if (dataSourceConfig.useSystemPlayer) {
                    handled = true
                    onPlayerStateChanged(extra)
                }
                701 -> KSMediaPlayerLogger.debug(
                    TAG,
                    "KS_MEDIA_PLAYER_EVENT_BUFFERING_START"
                )
                702 -> KSMediaPlayerLogger.debug(
                    TAG,
                    "KS_MEDIA_PLAYER_EVENT_BUFFERING_END"
                )
                10110 -> KSMediaPlayerLogger.debug(
                    TAG,
                    "KS_MEDIA_PLAYER_INFO_HTTP_CONNECT_TIME_MS:$extra"
                )
            }
            if (!handled && what != 10103) sendMessageToHandler(108, what, extra, null)
            false
        }

        // what may be rewritten to -22403 when Util says the pair is an HTTP-forbidden error, and
        // the rewritten value is what closes any pending quality switch and reaches the client.
        wayneErrorListener = WayneErrorListener { info: RetryInfo ->
            var what = info.getWhat()
            val extra = info.getExtra()
            KSMediaPlayerLogger.error(
                TAG,
                "wayne error what=$what extra=$extra"
            )
            if (Util.isHttpForbiddenErrorInMediaPlayer(what, extra)) {
                what = -22403
            }
            finishQualitySwitch(what)
            // For these three extra values the device's connectivity decides the outcome. If the
            // network is up, playback is retried and no error reaches the client. If it is down,
            // disconnectedError is set and the error is reported, so the network listener can
            // retry later.
            if (extra == -4106 || extra == -4103 || extra == -4109) {
                if (NetworkUtils.isNetworkConnected(builder.context)) {
                    KSMediaPlayerLogger.debug(
                        TAG,
                        "cause error because of internet disconnected, but current network is connected"
                    )
                    retryPlayback()
                } else {
                    KSMediaPlayerLogger.debug(
                        TAG,
                        "cause error because of internet disconnected"
                    )
                    disconnectedError.set(true)
                    sendMessageToHandler(
                        109,
                        what,
                        extra,
                        KSMediaError.getErrorMsg(what)
                    )
                }
            } else {
                // Errors with what == -5105 go through reportErrorOnce, so repeats are suppressed
                // until errorReported is cleared; all other errors are reported every time.
                if (what == -5105) {
                    reportErrorOnce(what, extra)
                } else {
                    sendMessageToHandler(109, what, extra, KSMediaError.getErrorMsg(what))
                }
            }
        }

        // Packs the four size values into a Rect2 so they fit in one Message object.
        videoSizeListener =
            VideoSizeListener { player: MediaPlayer2?, width: Int, height: Int, sarNum: Int, sarDen: Int ->
                sendMessageToHandler(
                    110, 0, 0, IKSMediaPlayer.Rect2(
                        width,
                        height,
                        sarNum,
                        sarDen
                    )
                )
            }

        // The buffered percentage travels in arg1 of message 111.
        bufferingListener = BufferingListener { player: MediaPlayer2?, percent: Int ->
            sendMessageToHandler(
                111,
                percent,
                0,
                null
            )
        }

        qualityChangedListener = object : QualityChangedListener {
            override fun onUserSwitchQualityStart(from: Int, reason: Int) {
                KSMediaPlayerLogger.debug(
                    TAG,
                    "Quality::onUserSwitchQualityStart:$from to $reason"
                )

                // A reason of -1 sets the player to the automatic representation and closes the
                // switch with error -1, so the client sees the switch end instead of waiting.
                if (reason == -1) {
                    KSMediaPlayerLogger.error(
                        TAG,
                        "Quality::Switch quality type is missing, fallback to auto"
                    )
                    if (wayneVodPlayer != null) {
                        wayneVodPlayer!!.setRepresentation(KwaiRepresentation.AUTO_TYPE)
                    }
                    finishQualitySwitch(-1)
                }
            }

            // A completed user switch closes the pending switch with code 0.
            override fun onUserSwitchEnd(reason: Int) {
                KSMediaPlayerLogger.debug(
                    TAG,
                    "Quality::onUserSwitchEnd:$reason"
                )
                finishQualitySwitch(0)
            }

            // The id is looked up in the current manifest; if nothing matches,
            // selectedRepresentation becomes null and the 101 handler skips the callback.
            override fun onRealQualityIdSelect(repID: Int, isAuto: Boolean) {
                KSMediaPlayerLogger.debug(
                    TAG,
                    "Quality::onRealQualityIdSelect:$repID, $isAuto"
                )
                selectedRepresentation =
                    findRepresentationById(manifest, repID)
                handler.sendEmptyMessage(101)
            }

            override fun onRepresentationListReady(representationList: List<IVodRepresentation>?) {
                KSMediaPlayerLogger.debug(TAG, "Quality::onRepresentationListReady")
            }
        }

        // The fetcher routes URL-refresh requests from the wrapped player to
        // errorRefreshUrlListener.
        fetcher = ProxyDataSourceFetcher(this)

        // Completion is handled only with the system player: the state goes through
        // onPlayerStateChanged and event 10101 is posted.
        completionListener = CompletionListener {
            if (!dataSourceConfig.useSystemPlayer) return@CompletionListener
            onPlayerStateChanged(PlayerState.Completion.ordinal)
            sendMessageToHandler(108, 10101, 0, null)
        }

        vodSubtitleListener = object : VodSubtitleListener {
            override fun onSelectedSubtitleStatusChange(track: Int, status: Int) {
                // The Int 0 passed as obj is boxed and the 112 handler does not read it.
                sendMessageToHandler(112, track, status, 0)
            }

            override fun onSubtitlesReady(subtitles: List<WayneSubtitle>?) {
                //不对外处理
            }

            // Cues are converted only when a client listener is present, and only text and
            // startTime are copied into each KSMediaSubtitleDetail.
            override fun onSubtitleCues(details: List<WayneSubtitleDetail>?) {
                if (subtitleListener != null && details != null) {
                    val subtitleDetailList: MutableList<KSMediaSubtitleDetail> = ArrayList()
                    for (detail in details) {
                        val tmp: KSMediaSubtitleDetail = KSMediaSubtitleDetail()
                        tmp.text = detail.text
                        tmp.startTime = detail.startTime
                        subtitleDetailList.add(tmp)
                    }
                    sendMessageToHandler(
                        113,
                        0,
                        0,
                        subtitleDetailList
                    )
                }
            }
        }

        // Both callbacks copy into the shared downloadInfo before posting, so the debug-info fills
        // for ip, host and speed read the most recent session data.
        awesomeCacheCallback = object : AwesomeCacheCallback {
            override fun onSessionProgress(info: AcCallBackInfo?) {
                if (info != null) {
                    downloadInfo.from(info)
                    sendMessageToHandler(102, 0, 0, null)
                }
            }

            override fun onDownloadFinish(info: AcCallBackInfo?) {
                if (info != null) {
                    downloadInfo.from(info)
                    sendMessageToHandler(103, 0, 0, null)
                }
            }
        }
        // Null reports or a missing listener are dropped silently.
        qosEventListener = object : QosEventListener {
            override fun report(qos: KwaiPlayerResultQos?) {
                if (playFinishReportListener != null && qos != null) {
                    playFinishReportListener!!.onReport(qos.videoStatJson)
                }
            }
        }

        // createPlayer registers the lateinit listeners, so it must run after all of them are
        // assigned above; calling it earlier would throw on an uninitialized property.
        wayneVodPlayer = createPlayer()
        notifyRepresentationResult()

        // Registered only when a NetworkReceiver instance exists. On a valid network it retries
        // only if the player is in Error because of a disconnect, then clears the flag so the next
        // valid-network event does not retry again.
        if (NetworkReceiver.getInstance() != null) {
            KSMediaPlayerLogger.debug(TAG, "register network listener")
            networkListener = object : NetworkListener {
                override fun onNetworkValid() {
                    KSMediaPlayerLogger.debug(TAG, "network valid")
                    if (wayneVodPlayer!!
                            .getState() == PlayerState.Error && disconnectedError.get()
                    ) {
                        KSMediaPlayerLogger.info(
                            TAG,
                            "Network valid, auto retry play back."
                        )
                        retryPlayback()
                        disconnectedError.set(false)
                    }
                }
            }
            NetworkReceiver.getInstance().addListener(networkListener!!)
        }
    }

    /**
     * Sends the error once and sets errorReported; later calls do nothing until retryPlayback or
     * releaseAsync clears the flag.
     */
    private fun reportErrorOnce(what: Int, extra: Int) {
        if (!errorReported) {
            KSMediaPlayerLogger.error(
                TAG,
                "callback once:$what, $extra"
            )
            errorReported = true
            sendMessageToHandler(
                109,
                what,
                extra,
                KSMediaError.getErrorMsg(what)
            )
        }
    }

    /**
     * VOD mode means the builder's sourceType is 1; many branches (data-source choice,
     * representation messages, refresh-URL resolution) depend on it.
     */
    fun isVodMode(): Boolean {
        return builder != null && builder.sourceType == 1
    }

    /**
     * Held under switchLock so a prepare cannot interleave with a quality switch;
     * notifyQualitySelected then publishes the representation the player reports.
     */
    override fun prepareAsync() {
        synchronized(switchLock) {
            wayneVodPlayer!!.prepareAsync()
            notifyQualitySelected()
        }
    }

    /**
     * The surface is saved before it is forwarded so a later createPlayer can reattach it.
     */
    override fun setSurface(r: Surface?) {
        surface = r
        wayneVodPlayer!!.setSurface(r)
    }

    override fun isPlaying(): Boolean {
        return wayneVodPlayer!!.isPlaying()
    }

    override fun isPrepared(): Boolean {
        return wayneVodPlayer!!.isPrepared()
    }

    /**
     * With the system player this returns -1 until preparation finishes; with the kernel player
     * the wrapped player is always asked.
     */
    override fun getCurrentPosition(): Long {
        if (dataSourceConfig.useSystemPlayer && preparedState.get() < 3) {
            return -1
        }
        return wayneVodPlayer!!.getCurrentPosition()
    }

    override fun getDuration(): Long {
        if (dataSourceConfig.useSystemPlayer && preparedState.get() < 3) {
            return -1
        }
        return wayneVodPlayer!!.getDuration()
    }

    /**
     * A TextureView gives its current frame directly. A SurfaceView cannot be read back, so a
     * thumbnail is built from the given URL, or the current play URL when that is empty, at the
     * view's size and the current duration and position. Any other view type returns null.
     */
    override fun createVideoThumbnail(videoView: Any, mediaUrl: String?): Bitmap? {
        var bm: Bitmap? = null
        if (videoView is TextureView) {
            bm = videoView.getBitmap()
        }
        if (videoView is SurfaceView) {
            val url: String? = if (TextUtils.isEmpty(mediaUrl)) {
                wayneVodPlayer!!.getCurrentPlayUrl()
            } else {
                mediaUrl
            }
            bm = ThumbnailUtils.createThumbnail(
                url,
                videoView.width,
                videoView.height,
                getDuration(),
                getCurrentPosition()
            )
        }
        return bm
    }

    /**
     * Like getCurrentPosition, this returns -1 with the system player until it is prepared.
     */
    override fun getDownloadedPercent(): Int {
        if (dataSourceConfig.useSystemPlayer && preparedState.get() < 3) {
            return -1
        }
        return wayneVodPlayer!!.getDownloadedPercent()
    }

    override fun getPlayerType(): Int {
        return wayneVodPlayer!!.getPlayerType()
    }

    override fun getCurrentPlayUrl(): String? {
        return wayneVodPlayer!!.getCurrentPlayUrl()
    }

    /**
     * Each fill writes into the same reset instance. Fields filled after fillPlayerDebugInfo
     * overwrite anything that debugInfo.from copied from the player's own debug info.
     */
    override fun getDebugInfo(): KSMediaPlayerDebugInfo {
        val debugInfo = resetDebugInfo()
        fillVersion(debugInfo)
        fillInputUrl(debugInfo)
        fillDeviceId(debugInfo)
        fillPlayingUrl(debugInfo)
        fillPlayerType(debugInfo)
        fillPlayerDebugInfo(debugInfo)
        fillDuration(debugInfo)
        fillIp(debugInfo)
        fillHost(debugInfo)
        fillDownloadSpeed(debugInfo)
        fillWidth(debugInfo)
        fillHeight(debugInfo)
        fillCronetState(debugInfo)
        return debugInfo
    }

    /**
     * Returns an empty string instead of failing when no player exists; getPreCodecJson below does
     * the same.
     */
    override fun getMultiPlayerInfo(level: Int): String? {
        return if (wayneVodPlayer == null) "" else wayneVodPlayer!!.getMultiPlayerInfo(level)
    }

    override fun getPreCodecJson(): String? {
        return if (wayneVodPlayer == null) "" else wayneVodPlayer!!.getPreCodecJson()
    }

    /**
     * The cronet state is written only when it is known, so otherwise the field keeps its reset
     * value.
     */
    private fun fillCronetState(debugInfo: KSMediaPlayerDebugInfo) {
        val state = CronetConfig.getInstance().getCronetState()
        if (state != WayneCommonInit.CronetState.STATE_UNKNOWN) {
            debugInfo.cronetState = state.value
        }
    }

    private fun resetDebugInfo(): KSMediaPlayerDebugInfo {
        val debugInfo =
            obtainDebugInfo()
        debugInfo.reset()
        return debugInfo
    }

    private fun fillVersion(debugInfo: KSMediaPlayerDebugInfo) {
        debugInfo.version = "2.1.0.0"
    }

    private fun fillInputUrl(debugInfo: KSMediaPlayerDebugInfo) {
        debugInfo.inputUrl = dataSourceConfig.getUrl()
    }

    private fun fillDeviceId(debugInfo: KSMediaPlayerDebugInfo) {
        debugInfo.deviceId = KSMediaPlayerUtils.getDeviceId()
    }

    private fun fillPlayingUrl(debugInfo: KSMediaPlayerDebugInfo) {
        debugInfo.playingUrl = getCurrentPlayUrl()
    }

    private fun fillPlayerType(debugInfo: KSMediaPlayerDebugInfo) {
        debugInfo.playerType = wayneVodPlayer!!.getPlayerType()
    }

    private fun fillPlayerDebugInfo(debugInfo: KSMediaPlayerDebugInfo) {
        debugInfo.from(wayneVodPlayer!!.getDebugInfo())
    }

    private fun fillDuration(debugInfo: KSMediaPlayerDebugInfo) {
        debugInfo.duration = getDuration()
    }

    private fun fillIp(debugInfo: KSMediaPlayerDebugInfo) {
        debugInfo.ip = downloadInfo.ip
    }

    private fun fillHost(debugInfo: KSMediaPlayerDebugInfo) {
        debugInfo.host = downloadInfo.host
    }

    /**
     * The speed is computed only when both bytes and time are positive; otherwise the field keeps
     * its reset value. Example: 2,048,000 bytes over a timeCost of 1000 gives 2,048,000 / 1000 *
     * 1000 / 1024 = 2000.
     */
    private fun fillDownloadSpeed(debugInfo: KSMediaPlayerDebugInfo) {
        if (downloadInfo.downloadBytes > 0 &&
            downloadInfo.timeCost > 0
        ) {
            try {
                debugInfo.mDownloadSpeed = downloadInfo.downloadBytes /
                        downloadInfo.timeCost * 1000 / 1024
            } catch (e: ArithmeticException) {
                KSMediaPlayerLogger.error(
                    TAG,
                    "divide by zero, invalid denominator",
                    e
                )
                debugInfo.mDownloadSpeed = -1
            }
        }
    }

    private fun fillWidth(debugInfo: KSMediaPlayerDebugInfo) {
        debugInfo.width = wayneVodPlayer!!.getVideoWidth()
    }

    private fun fillHeight(debugInfo: KSMediaPlayerDebugInfo) {
        debugInfo.height = wayneVodPlayer!!.getVideoHeight()
    }

    private fun obtainDebugInfo(): KSMediaPlayerDebugInfo {
        if (debugInfo == null) {
            debugInfo =
                KSMediaPlayerDebugInfo()
        }
        return debugInfo as KSMediaPlayerDebugInfo
    }

    /**
     * Calls before preparation finishes are ignored, not queued; the state change that follows
     * only has an effect with the system player.
     */
    override fun start() {
        if (preparedState.get() < 3) {
            return
        }
        wayneVodPlayer!!.start()
        onPlayerStateChanged(PlayerState.Started.ordinal)
    }

    /**
     * Marks the seek as client-made so the accurate-seek-complete listener posts event 10100 for
     * it.
     */
    override fun seekTo(msec: Long) {
        manualSeek = true
        wayneVodPlayer!!.seekTo(msec)
    }

    /**
     * Also stored on the builder because createPlayer reads builder.isLoop when it rebuilds the
     * player during a quality switch.
     */
    override fun setLooping(looping: Boolean) {
        builder.setIsLoop(looping)
        wayneVodPlayer!!.setLooping(looping)
    }

    override fun isLooping(): Boolean {
        return wayneVodPlayer!!.isLooping()
    }

    /**
     * Stored before it is forwarded so a rebuilt player gets the same volume.
     */
    override fun setVolume(leftVolume: Float, rightVolume: Float) {
        this.leftVolume = leftVolume
        this.rightVolume = rightVolume
        wayneVodPlayer!!.setVolume(leftVolume, rightVolume)
    }

    /**
     * A null context is ignored. The converted parameters are stored in dataSourceConfig for
     * future players and also pushed to the current one.
     */
    override fun setVideoContext(context: KSMediaPlayerVideoContext?) {
        if (context == null) {
            return
        }
        val tmp = VideoContextParams()
        tmp.mVideoId = context.mVideoId
        tmp.mClickTime = context.mClickTime
        tmp.mPageName = context.mPageName
        tmp.mExtra = context.mExtra
        if (!TextUtils.isEmpty(tmp.mVideoId)) KSMediaPlayerLogger.debug(
            TAG,
            "setVideoContext to wayne player:" + tmp.mVideoId
        )

        dataSourceConfig.setVideoContext(tmp)
        wayneVodPlayer!!.updateVideoContext(tmp)
    }

    /**
     * This and the following pass-through setters do nothing when no player exists. Their values
     * are not stored, so createPlayer does not reapply them to a player rebuilt by switchSource.
     */
    override fun setVideoFormat(format: String?) {
        if (wayneVodPlayer != null) {
            wayneVodPlayer!!.setVideoFormat(format)
        }
    }

    override fun setVideoParams(params: String?) {
        if (wayneVodPlayer == null) {
            return
        }
        wayneVodPlayer!!.setVideoParams(params)
    }

    override fun setKernelAllParams(params: String?) {
        if (wayneVodPlayer == null) {
            return
        }
        wayneVodPlayer!!.setKernelAllParams(params)
    }

    override fun setEnableDemuxOpt(isEnabled: Boolean) {
        if (wayneVodPlayer != null) {
            wayneVodPlayer!!.setEnableDemuxOpt(isEnabled)
        }
    }

    override fun setEnableFirstFrameErrorDetailsReport(isEnabled: Boolean) {
        if (wayneVodPlayer != null) {
            wayneVodPlayer!!.setEnableFirstFrameErrorDetailsReport(isEnabled)
        }
    }

    override fun setEnableAudioGain(isEnabled: Boolean) {
        if (wayneVodPlayer != null) {
            wayneVodPlayer!!.setEnableAudioGain(isEnabled)
        }
    }

    override fun setEnableAudioVolumeReport(isEnable: Boolean) {
        if (wayneVodPlayer != null) {
            wayneVodPlayer!!.setEnableAudioVolumeReport(isEnable)
        }
    }

    override fun setPreDecodecParm(key: String?, value: String?) {
        if (wayneVodPlayer != null) {
            wayneVodPlayer!!.setPreDecodecParm(key, value)
        }
    }

    override fun setEnablePreDecoder(enable: Boolean) {
        if (wayneVodPlayer != null) {
            wayneVodPlayer!!.setEnablePreDecoder(enable)
        }
    }

    /**
     * The paused state is forwarded only with the system player, through onPlayerStateChanged.
     */
    override fun pause() {
        wayneVodPlayer!!.pause()
        onPlayerStateChanged(PlayerState.Paused.ordinal)
    }

    override fun stop() {
        wayneVodPlayer!!.stop()
    }

    /**
     * Does nothing when no player exists.
     */
    override fun restart(seekPosition: Long) {
        if (wayneVodPlayer != null) {
            wayneVodPlayer!!.restart(seekPosition)
        }
    }

    /**
     * Clearing errorReported first lets a new -5105 error reach the client after the retry.
     */
    override fun retryPlayback() {
        errorReported = false
        wayneVodPlayer!!.retryPlayback("")
    }

    /**
     * The network listener is removed first so no automatic retry can start on a released player.
     * Pending handler messages are then dropped so no client callback arrives afterwards. The
     * listener argument is not called here.
     */
    override fun releaseAsync(listener: IKSMediaPlayer.OnPlayerReleaseListener?) {
        NetworkReceiver.getInstance()?.removeListener(networkListener)
        networkListener = null
        wayneVodPlayer!!.releaseAsync()
        disconnectedError.set(false)
        errorReported = false
        handler.removeCallbacksAndMessages(null)
    }

    override fun setOnPreparedListener(listener: IKSMediaPlayer.OnPreparedListener?) {
        preparedListener = listener
    }

    override fun setOnSyncFatalEventListener(listener: IKSMediaPlayer.OnSyncFatalEventListener?) {
        syncFatalEventListener = listener
    }

    override fun setOnEventListener(listener: IKSMediaPlayer.OnEventListener?) {
        eventListener = listener
    }

    override fun setOnErrorListener(listener: IKSMediaPlayer.OnErrorListener?) {
        errorListener = listener
    }

    /**
     * The argument is ignored; the internal variant below supplies the listener that
     * ProxyDataSourceFetcher uses.
     */
    override fun setOnErrorRefreshUrlListener(listener: IKSMediaPlayer.OnErrorRefreshUrlListener?) {}
    override fun setVideoSizeChangedListener(listener: IKSMediaPlayer.OnVideoSizeChangedListener?) {
        videoSizeChangedListener = listener
    }

    override fun setBufferingUpdateListener(listener: IKSMediaPlayer.OnBufferingUpdateListener?) {
        bufferingUpdateListener = listener
    }

    override fun setOnErrorRefreshUrlInternalListener(listener: IKSMediaPlayer.OnErrorRefreshUrlInternalListener?) {
        errorRefreshUrlListener = listener
    }

    override fun setOnDownloadListener(listener: KSMediaPlayerDownloadListener?) {
        downloadListener = listener
    }

    override fun setOnRepresentationSelectListener(listener: IKSMediaPlayer.OnRepresentationSelectListener?) {
        representationSelectListener = listener
    }

    override fun setRenderInfoListener(listener: IKSMediaPlayer.OnRenderInfoListener?) {
        renderInfoListener = listener
    }

    /**
     * Window resizing has no effect in this player.
     */
    override fun resizeWindow(new_width: Int, new_height: Int) {}
    override fun setInteractiveMode(mode: Int) {
        if (wayneVodPlayer != null) {
            wayneVodPlayer!!.setInteractiveMode(mode)
        }
    }

    override fun setEnableTsFindStreamInfoUseKs265(enable: Boolean) {
        if (wayneVodPlayer != null) {
            wayneVodPlayer!!.setEnableTsFindStreamInfoUseKs265(enable)
        }
    }

    /**
     * Returns false when no player exists, so the event is treated as unhandled.
     */
    override fun handleTouchEvent(event: MotionEvent?): Boolean {
        if (wayneVodPlayer != null) {
            return wayneVodPlayer!!.handleTouchEvent(event)
        }
        return false
    }

    override fun registerSensorEvent() {
        if (wayneVodPlayer != null) {
            wayneVodPlayer!!.registerSensorEvent()
        }
    }

    override fun unRegisterSensorEvent() {
        if (wayneVodPlayer != null) {
            wayneVodPlayer!!.unRegisterSensorEvent()
        }
    }

    override fun setSpeed(speed: Float) {
        wayneVodPlayer!!.setSpeed(speed)
    }

    /**
     * Switching by URL alone passes a null representation id.
     */
    override fun switchVideoQuality(url: String?) {
        switchVideoQuality(url, null)
    }

    /**
     * Called at the first frame so neither flag stays set from the loading that came before
     * playback.
     */
    private fun resetLoadingStates() {
        bufferingState.set(0)
        seekingState.set(0)
    }

    /**
     * Builds a player from the current dataSourceConfig and attaches the saved loop flag, surface,
     * listeners, fetcher, subtitles and volume. The constructor and switchSource both use it, so
     * every player gets the same wiring.
     */
    fun createPlayer(): IWayneVodPlayer? {
        val player =
            WayneVodPlayerFactory.createPlayer(dataSourceConfig)
        player.setLooping(builder.isLoop)
        player.setSurface(surface)

        // Every state change of the wrapped player is posted as event 10103 with the state
        // ordinal, whatever the player type; this path does not go through onPlayerStateChanged's
        // duplicate check.
        player.registerPlayerStateChangedListener { state ->
            sendMessageToHandler(
                108,
                10103,
                state.ordinal,
                null
            )
        }

        player.addRenderInfoListener { width, height ->
            if (renderInfoListener == null)
                return@addRenderInfoListener
            renderInfoListener!!.onInfo(width, height)
        }

        // This first seek listener only tracks seekingState; the second one, added below, emits
        // the client event for manual seeks.
        player.addOnSeekListener(object : SeekListener {
            override fun onSeekComplete() {
                seekingState.set(0)
            }

            override fun onSeekStart() {
                seekingState.set(1)
            }

            override fun onAccurateSeekComplete() {
                seekingState.set(0)
            }
        })

        // Only buffer start, buffer end and first frame change the loading flags; other loading
        // types are ignored.
        player.addOnPlayerLoadingChangedListener { isLoading, type ->
            if (LoadingType.STATE_BUFFERSTART == type) {
                bufferingState.set(1)
            } else if (LoadingType.STATE_BUFFEREND == type) {
                bufferingState.set(0)
            } else if (LoadingType.STATE_FIRSTFRAME == type) {
                resetLoadingStates()
            }
        }

        player.addOnStartListener(PlayerStartListener(this))

        player.addOnPreparedListener(preparedCallback)

        player.addOnSyncFatalEventListener(syncFatalListener)

        player.addOnInfoListener(infoListener)

        player.addOnWayneErrorListener(wayneErrorListener)

        // After an accurate seek completes, event 10100 is posted only for seeks started by
        // seekTo, and manualSeek is cleared either way.
        player.addOnSeekListener(object : SeekListener {
            override fun onSeekComplete() {
                KSMediaPlayerLogger.info(
                    "KSMediaPlayerHandler",
                    "send event onSeekComplete"
                )
            }

            override fun onAccurateSeekComplete() {
                KSMediaPlayerLogger.info(
                    "KSMediaPlayerHandler",
                    "send event onAccurateSeekComplete manual seek=$manualSeek"
                )
                if (manualSeek) {
                    sendMessageToHandler(
                        108,
                        10100,
                        0,
                        null
                    )
                }
                manualSeek = false
            }

            override fun onSeekStart() {
            }
        })

        player.addOnVideoSizeChangedListener(videoSizeListener)

        player.addOnBufferingUpdateListener(bufferingListener)

        player.addOnQualityChangedListener(qualityChangedListener)

        player.addOnCompletionListener(completionListener)

        player.setVodSubtitleListener(vodSubtitleListener)

        player.addAwesomeCallBack(awesomeCacheCallback)

        player.setFetcher(fetcher)

        player.addQosEventListener(qosEventListener)

        // Each builder subtitle is added in order, and only the one at subtitleIndex is marked
        // selected.
        if (builder.subtitles != null) {
            for (i in builder.subtitles.indices) {
                player.addSubtitle(
                    builder.subtitles[i],
                    i == builder.subtitleIndex
                )
            }
        }

        // The volume is pushed only when it differs from the default 1.0 on either channel.
        if (leftVolume != 1.0f || rightVolume != 1.0f) {
            player.setVolume(leftVolume, rightVolume)
        }
        return player
    }

    //fake call for player started event
    fun notifyStarted() {
        // Posts the Started state straight to the handler without going through
        // onPlayerStateChanged, so playerState is not updated by this call.
        sendMessageToHandler(
            108,
            10103,
            PlayerState.Started.ordinal,
            null
        )
    }

    /**
     * Pauses, detaches the shared listener instances, fetcher and subtitle listener from the
     * outgoing player, then starts its asynchronous release.
     */
    fun releasePlayer(player: IWayneVodPlayer?) {
        if (player == null) {
            return
        }
        player.pause()
        player.removeOnPreparedListener(preparedCallback)
        player.removeOnInfoListener(infoListener)
        player.removeOnWayneErrorListener(wayneErrorListener)
        player.removeOnVideoSizeChangedListener(videoSizeListener)
        player.removeOnBufferingUpdateListener(bufferingListener)
        player.removeOnQualityChangedListener(qualityChangedListener)
        player.removeOnCompletionListener(completionListener)
        player.removeAwesomeCallBack(awesomeCacheCallback)
        player.removeQosEventListener(qosEventListener)
        player.setFetcher(null as? VodDataSourceFetcher?)
        player.setVodSubtitleListener(null as? VodSubtitleListener?)
        player.releaseAsync()
    }

    /**
     * Under switchLock a request made while another switch is pending is dropped. Otherwise event
     * 10210 is posted and the reset position is captured before the source changes.
     * switchingQuality is cleared only by finishQualitySwitch, which runs on prepare, error, the
     * end of a user switch or the -1 fallback.
     */
    override fun switchVideoQuality(url: String?, representationId: String?) {
        synchronized(switchLock) {
            if (switchingQuality.get()) {
                return
            }
            switchingQuality.set(true)
            sendMessageToHandler(108, 10210, 0, null)
            if (wayneVodPlayer != null) {
                switchResetPosition = computeResetPosition()
                KSMediaPlayerLogger.debug(
                    TAG,
                    "mSwitchVideoQualityResetPosition = $switchResetPosition"
                )
            }
            switchSource(url, representationId, null)
        }
    }

    /**
     * Examples: system player with playerState 8 gives -1; duration 0 gives -1; duration 60000 and
     * position 30000 give 30000; position 59950 is within 100 ms of the end and gives 0;
     * playerState 6 also gives 0.
     */
    fun computeResetPosition(): Long {
        if (dataSourceConfig.useSystemPlayer && playerState == 8) {
            return -1
        }
        val currentPlayer = wayneVodPlayer ?: return -1
        if (currentPlayer.getDuration() <= 0) {
            return -1
        }
        return if (abs(currentPlayer.getCurrentPosition() - currentPlayer.getDuration()) > 100 && playerState != 6) {
            currentPlayer.getCurrentPosition()
        } else {
            0
        }
    }

    /**
     * With the kernel player in VOD mode, the existing player is kept and told to use repId, and
     * url and representationId are ignored. Otherwise a new UrlDataSource starts at
     * switchResetPosition and the old player is released and replaced. The extra
     * PlayerPreparedListener starts the new player once it is prepared, while preparedCallback
     * closes the switch.
     */
    private fun switchSource(url: String?, representationId: String?, repId: String?): Boolean {
        if (isVodMode() && !dataSourceConfig.useSystemPlayer) {
            val currentPlayer = wayneVodPlayer
            if (!currentPlayer!!.isPlaying()) {
                currentPlayer.play()
            }
            currentPlayer.setRepresentation(repId)
            notifyQualitySelected()
            return true
        }
        //point it to other url
        val dataSource: UrlDataSource = UrlDataSource(url, 1)
        if (!TextUtils.isEmpty(representationId)) {
            dataSource.setRepresentationId(representationId)
        }
        dataSourceConfig.setDataSource(dataSource)
        dataSourceConfig.setStartPosition(switchResetPosition)
        releasePlayer(wayneVodPlayer)
        wayneVodPlayer = null
        wayneVodPlayer = createPlayer()
        wayneVodPlayer!!
            .addOnPreparedListener(PlayerPreparedListener(this))

        wayneVodPlayer!!.prepareAsync()
        notifyQualitySelected()
        return true
    }

    /**
     * The MediaPlayer2 argument is ignored; the current wrapped player is started.
     */
    private fun startPlayer(player: MediaPlayer2?) {
        wayneVodPlayer!!.start()
    }

    /**
     * Event 10211 with the error code is posted only while a switch is pending, so prepare
     * callbacks outside a switch produce no switch-end event.
     */
    private fun finishQualitySwitch(error: Int) {
        if (switchingQuality.get()) {
            sendMessageToHandler(108, 10211, error, null)
            switchingQuality.set(false)
        }
    }

    /**
     * Empty types and a missing manifest are ignored. The kernel player switches by type in place.
     * The system player looks up the representation with that quality type, falling back to the
     * default one, and switches to its URL.
     */
    override fun switchVideoQualityWithType(qualityType: String?) {
        if (TextUtils.isEmpty(qualityType)) {
            return
        }
        synchronized(switchLock) {
            if (manifest == null) {
                return
            }
            if (!dataSourceConfig.useSystemPlayer) {
                switchVideoQualityByType(qualityType)
            } else {
                selectedRepresentation = findRepresentation(
                    manifestResult, qualityType!!
                )
                if (selectedRepresentation != null) {
                    switchVideoQuality(selectedRepresentation!!.url)
                }
            }
        }
    }

    /**
     * Mirrors switchVideoQuality, but passes the quality type as the representation to select and
     * an empty URL. The caller already holds switchLock.
     */
    private fun switchVideoQualityByType(qualityType: String?): Unit {
        if (switchingQuality.get()) {
            return
        }
        switchingQuality.set(true)
        sendMessageToHandler(108, 10210, 0, null)
        if (null != wayneVodPlayer) {
            switchResetPosition = computeResetPosition()
            KSMediaPlayerLogger.debug(
                TAG,
                "mSwitchVideoQualityResetPosition = $switchResetPosition"
            )
        }
        switchSource("", "", qualityType)
    }

    /**
     * Message.obtain takes a pooled message, and the handler returns it to the pool after
     * handleMessage.
     */
    private fun sendMessageToHandler(what: Int, arg1: Int, arg2: Int, obj: Any?) {
        val msg = Message.obtain()
        msg.what = what
        msg.arg1 = arg1
        msg.arg2 = arg2
        msg.obj = obj
        handler.sendMessage(msg)
    }

    /**
     * Returns null for a missing or invalid result. Otherwise it returns the first non-null
     * representation whose qualityType equals the requested type, or the default representation
     * when none matches.
     */
    private fun findRepresentation(
        rs: ManifestResult?, qualityType: String
    ): KSRepresentation? {
        if (rs == null || !rs.isValid()) {
            return null
        }
        var tmpRep: KSRepresentation? = null
        for (r in manifestResult!!.manifest
            .representationList) {
            if (r != null) {
                if (TextUtils.equals(r.qualityType, qualityType)) {
                    tmpRep = r
                    break
                }
            }
        }
        if (tmpRep == null) {
            tmpRep = manifestResult!!.defaultRepresentation
        }
        return tmpRep
    }

    /**
     * Only used with the system player. Under switchLock a repeated state is dropped, and once
     * playerState is 8 no later state is forwarded. Otherwise event 10103 is posted and then the
     * state is recorded.
     */
    private fun onPlayerStateChanged(state: Int) {
        if (!dataSourceConfig.useSystemPlayer) {
            return
        }
        synchronized(switchLock) {
            if (state == playerState) {
                return
            }
            if (playerState == 8) {
                return
            }
            sendMessageToHandler(108, 10103, state, null)
            playerState = state
        }
    }

    /**
     * Returns null for a missing or empty list or a negative id; otherwise it returns the first
     * representation with that id, or null if none matches.
     */
    private fun findRepresentationById(manifest: KSManifest?, repId: Int): KSRepresentation? {
        if (manifest == null || manifest.representationList == null || manifest.representationList.isEmpty() || repId < 0) {
            return null
        }
        var tmpRep: KSRepresentation? = null
        for (r in manifest.representationList) {
            if (r.id == repId) {
                tmpRep = r
                break
            }
        }
        return tmpRep
    }

    override fun setSubtitleSelected(subtitleTrack: Int, selected: Boolean) {
        if (wayneVodPlayer != null) {
            wayneVodPlayer!!.setSubtitleSelected(subtitleTrack, selected)
        }
    }

    override fun setOnSubtitleListener(listener: IKSMediaPlayer.OnSubtitleListener?) {
        subtitleListener = listener
    }

    override fun setOnPlayFinishReportListener(listener: IKSMediaPlayer.OnPlayFinishReportListener?) {
        playFinishReportListener = listener
    }

    /**
     * Returns -1 when no player exists.
     */
    override fun getOrientationDegree(): Int {
        return if (wayneVodPlayer != null) {
            wayneVodPlayer!!.getOrientationDegrees()
        } else -1
    }

    /**
     * Only a kernel VOD player that resolved its URL gets a config. It combines the app fields
     * from ConfigManager2 with the resolve status, cost and host from urlResult.
     */
    internal fun buildLogConfig(): LogConfig2? {
        if (urlResult != null) {
            val ret = LogConfig2()
            val config = ConfigManager2.getInstance().getConfig()
            ret.appId = config.appId
            ret.appName = config.appName
            ret.appVersion = config.appVersion
            ret.sdkVersion = config.sdkVersion
            ret.platform = config.platform
            ret.region = config.region
            ret.resolveStatus = urlResult!!.resolveStatus
            ret.resolveCost = urlResult!!.resolveCost
            ret.resolveHost = urlResult!!.resolveHost
            return ret
        }
        return null
    }

    fun getBufferingStateText(): String? {
        return bufferingState.get().toString()
    }

    fun getSeekingStateText(): String? {
        return seekingState.get().toString()
    }

    /**
     * manifestResult is only set in VOD mode, so in practice this posts message 100 only in VOD
     * mode; the handler then skips it if manifest is null.
     */
    fun notifyRepresentationResult() {
        if (isVodMode() || manifestResult != null) {
            handler.sendEmptyMessage(100)
        }
    }

    /**
     * With the kernel player the representation is refreshed from the adaptive representation id,
     * and the previous one is kept when the id is negative. Message 101 is posted in every VOD
     * case.
     */
    fun notifyQualitySelected() {
        if (!isVodMode() || dataSourceConfig == null) {
            return
        }
        if (!dataSourceConfig.useSystemPlayer) {
            val repId =
                wayneVodPlayer!!.getVodAdaptiveRepID()
            if (repId >= 0) {
                selectedRepresentation = findRepresentationById(
                    manifest, repId
                )
            }
        }
        handler.sendEmptyMessage(101)
    }

    /**
     * Added only to players built by switchSource, so a player rebuilt for a quality switch starts
     * as soon as it is prepared.
     */
    class PlayerPreparedListener(private val player: VodMediaPlayer) : PreparedListener {
        override fun onPrepared(mediaPlayer: MediaPlayer2?) {
            player.startPlayer(mediaPlayer)
        }
    }

    /**
     * The fetch reason is ignored and both overloads behave the same. Without a refresh listener
     * the request fails immediately with an empty message.
     */
    class ProxyDataSourceFetcher(private val player: VodMediaPlayer) : VodDataSourceFetcher {

        override fun fetch(
            callback: DataSourceFetchCallback,
            reason: FetchReason
        ) {
            fetch(callback)
        }

        override fun fetch(callback: DataSourceFetchCallback) {
            val listener = player.errorRefreshUrlListener
            if (listener != null) {
                val tmp = UrlFetchCallback(this, callback)
                listener.onFetch(tmp)
            } else {
                callback.onFailed("")
            }
        }

        /**
         * Cancel does nothing, so a listener that answers later still completes the callback.
         */
        override fun cancel() {}

        /**
         * Connects the client's UrlFetcher answer back to the wrapped player's
         * DataSourceFetchCallback.
         */
        class UrlFetchCallback(
            private val proxyFetcher: ProxyDataSourceFetcher,
            private val callback: DataSourceFetchCallback
        ) : IKSMediaPlayer.UrlFetcher {
            /**
             * A null info or empty URL fails. In VOD mode the new URL is resolved through
             * CacheResolver with the manifest's vcodec (an empty string without a manifest);
             * outside VOD mode it is used directly. Success is posted to the main-thread handler
             * as a FetchCallbackRunnable, while failures are reported at once on the calling
             * thread.
             */
            override fun onSuccess(info: IKSMediaPlayer.RefreshUrlInfo?) {
                if (info == null || TextUtils.isEmpty(info.url)) {
                    callback.onFailed("")
                    return
                }
                var source: DataSource? = null
                if (proxyFetcher.player.isVodMode()) {
                    val vcodec =
                        if (proxyFetcher.player.manifest != null) proxyFetcher.player.manifest!!.vcodec else ""
                    val cacheResult = CacheResolver.getInstance().resolveRefreshUrl(
                        info.url,
                        vcodec
                    )
                    if (cacheResult != null) {
                        source = CacheDataSource(
                            cacheResult.first as String
                        )
                    }
                } else {
                    source =
                        UrlDataSource(info.url, 1)
                }
                if (source != null) {
                    val handler = proxyFetcher.player.handler
                    handler.post(FetchCallbackRunnable(callback, source))
                } else {
                    callback.onFailed("")
                }
            }

            /**
             * The client's failure message is passed through unchanged.
             */
            override fun onFail(s: String) {
                callback.onFailed(s)
            }

            companion object {
                /**
                 * Hands the data source to the callback's onSucceed on the calling thread.
                 */
                fun invokeSucceed(callback: DataSourceFetchCallback, dataSource: DataSource?) {
                    callback.onSucceed(dataSource)
                }
            }
        }
    }

    private companion object {
        /**
         * The tag is "SLVod" followed by the simple name of KSMediaPlayerImpl.
         */
        private val TAG = "SL" + "Vod" + KSMediaPlayerImpl::class.java.simpleName
    }
}
