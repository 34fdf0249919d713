package com.meituan.android.markdown.view;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.Choreographer;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.android.markdown.api.HeightChangeCallback;
import com.meituan.android.markdown.api.LinkClickListener;
import com.meituan.android.markdown.api.MarkdownRenderer;
import com.meituan.android.markdown.api.MarkdownView;
import com.meituan.android.markdown.api.RenderFinishCallback;
import com.meituan.android.markdown.internal.render.MarkdownRendererImpl;
import com.meituan.android.markdown.internal.spans.AlphaColorSpan;
import com.meituan.android.markdown.internal.spans.SpanRange;
import com.meituan.android.markdown.internal.stream.StreamAnimationType;
import com.meituan.android.markdown.theme.MarkdownTheme;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import io.noties.markwon.utils.f;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

public class MSIMarkdownView extends LinearLayout implements MarkdownView {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * TextView used for rendering markdown text
     */
    private TextView textView;
    /**
     * Renderer used for parsing and styling markdown content
     */
    private MarkdownRenderer renderer;
    /**
     * Absolute height change callback for external listeners
     */
    private HeightChangeCallback heightChangeCallback;
    private RenderFinishCallback renderFinishCallback;

    /**
     * Runnable used for frame callbacks
     */
    private Runnable frameRunnable;
    public class FrameScheduler {
        public static ChangeQuickRedirect changeQuickRedirect;
        private Choreographer choreographer;
        public int frameIntervalMs;
        private Choreographer.FrameCallback frameCallback;
        private boolean running;

        public FrameScheduler() {
            Object[] objArr = {MSIMarkdownView.this};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "080283c74bb2d3c29b6a06f2191f82b3", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "080283c74bb2d3c29b6a06f2191f82b3");
                return;
            }
            this.running = false;
            this.frameCallback = new Choreographer.FrameCallback() {
                public static ChangeQuickRedirect changeQuickRedirect;
                private long lastFrameTime = 0;

                @Override
                public void doFrame(long frameTimeNanos) {
                    Object[] objArr2 = {new Long(frameTimeNanos)};
                    ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, false, "0ef794b640d6bb8b3ad4dcfeca3985dd", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, false, "0ef794b640d6bb8b3ad4dcfeca3985dd");
                        return;
                    }
                    // Throttles to frameIntervalMs by skipping vsyncs that come too soon but
                    // re-posting while running. At 100 ms (100,000,000 ns) and a 60 Hz display,
                    // about five of every six frames are skipped. A lastFrameTime of 0 means the
                    // first frame always renders. The 1000000L literal keeps the multiplication in
                    // long so large intervals do not overflow int.
                    if (this.lastFrameTime != 0 && frameTimeNanos - this.lastFrameTime < FrameScheduler.this.frameIntervalMs * 1000000L) {
                        if (FrameScheduler.this.running) {
                            FrameScheduler.this.choreographer.postFrameCallback(this);
                            return;
                        }
                        return;
                    }
                    this.lastFrameTime = frameTimeNanos;
                    // frameRunnable is assigned in setupViews, so the scheduler must not be
                    // started before the view is set up.
                    MSIMarkdownView.this.frameRunnable.run();
                    // Re-post only while running, so stop() also ends the chain from inside a
                    // callback that is already executing.
                    if (FrameScheduler.this.running) {
                        FrameScheduler.this.choreographer.postFrameCallback(this);
                    }
                }
            };
            // Binds to the Choreographer of the constructing thread, which must have a Looper. The
            // field initializer runs this during view construction.
            this.choreographer = Choreographer.getInstance();
        }

        public void setFrameIntervalMs(int frameIntervalMs) {
            this.frameIntervalMs = frameIntervalMs;
        }

        public void start() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "21e771474b8a149bcd2dbfa2b75c7289", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "21e771474b8a149bcd2dbfa2b75c7289");
                return;
            }
            // Set before posting so the first doFrame re-posts itself.
            this.running = true;
            this.choreographer.postFrameCallback(this.frameCallback);
        }

        public void stop() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "760cb845fa0640038778b4a7f3291642", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "760cb845fa0640038778b4a7f3291642");
                return;
            }
            this.running = false;
            // Clearing running alone would still let one already-posted callback run, so the
            // pending callback is removed too.
            this.choreographer.removeFrameCallback(this.frameCallback);
        }
    }

    /**
     * Log tag
     */
    private String tag = MSIMarkdownView.class.getSimpleName();
    // Rendering related properties
    private StreamAnimationType streamAnimationType = StreamAnimationType.NONE;
    /**
     * Characters revealed per scheduler tick.
     */
    private int streamBatchSize = 10;
    /**
     * Milliseconds between ticks, passed to the scheduler when streaming starts.
     */
    private int streamBatchInterval = 100;
    private int bottomPaddingDp = 8;
    /**
     * Content related properties
     */
    private String content;
    /**
     * Length of already rendered characters
     */
    private int renderedLength;
    private float fontScale = 1;
    private float density = 1;
    /**
     * Frame scheduler used to drive chunked rendering
     */
    private FrameScheduler frameScheduler = new FrameScheduler();
    /**
     * Initialization flag to avoid repeated setup
     */
    private boolean initialized = false;
    /**
     * Flag indicating whether rendering has finished
     */
    private boolean finished = true;
    /**
     * Height cache used for diff checks
     */
    private int lastHeight = 0;
    /**
     * Complete text (full string after markdown parsing)
     */
    private SpannableStringBuilder fullText = new SpannableStringBuilder();
    /**
     * Visible text (characters already revealed to the user)
     */
    private SpannableStringBuilder visibleText = new SpannableStringBuilder();
    /**
     * FADE_IN-specific buffer for cumulative text used to compute the alpha window
     */
    private SpannableStringBuilder fadeText = new SpannableStringBuilder();
    /**
     * TextViews used when the long text optimization is enabled
     */
    private List<TextView> textViews = new ArrayList<TextView>();
    /**
     * Sliding window size for FADE_IN animation; characters outside this window turn fully opaque
     */
    private int fadeWindow = 10;
    /**
     * Start index of the fade animation within the rendering pipeline
     */
    private int fadeStart;
    /**
     * Offset in the visible text where the current TextView's content starts
     */
    private int fadeOffset = 0;
    /**
     * Index of the last readable span when using progressive streaming
     */
    private int lastSpanIndex = 0;
    /**
     * Span position list used for progressive streaming
     */
    private List<Integer> spanStarts = new ArrayList<Integer>();
    /**
     * Null means not read yet. The constructor always leaves all three non-null before setupViews
     * unboxes them.
     */
    private Boolean allowFontScaling = null;
    private Boolean allowInnerTextView = null;
    private Boolean allowLongLongTextOpt = null;


    /**
     * @param context    Android context
     * @param fontScale  Font scale factor
     * @param density    Screen density
     * @param properties Properties containing extra configuration
     */
    public MSIMarkdownView(Context context, float fontScale, float density, JSONObject properties) {
        super(context);
        Object[] objArr = {context, new Float(fontScale), new Float(density), properties};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "59f82eaefc5aff634bbf6b50bf915a94", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "59f82eaefc5aff634bbf6b50bf915a94");
            return;
        }
        try {
            // A missing key takes the default. getBoolean throws on a non-boolean value, and a
            // null properties object also throws.
            this.allowFontScaling = properties.has("allow_font_scaling") ? properties.getBoolean("allow_font_scaling") : true;
            this.allowInnerTextView = properties.has("allow_inner_textview") ? properties.getBoolean("allow_inner_textview") : true;
            this.allowLongLongTextOpt = properties.has("allow_long_long_text_opt")
                    ? properties.getBoolean("allow_long_long_text_opt") : false;
        } catch (Exception e) {
            // Keeps any value read before the exception and defaults only the rest.
            if (allowFontScaling == null) {
                allowFontScaling = true;
            }
            if (allowInnerTextView == null) {
                allowInnerTextView = true;
            }
            if (allowLongLongTextOpt == null) {
                allowLongLongTextOpt = false;
            }
        }
        setupViews(fontScale, density);
    }

    /**
     * Parses the markdown with the renderer and stores it as the full text
     *
     * @param markdown The raw markdown string
     */
    @Override
    public void setContent(CharSequence markdown) {
        Object[] objArr = {markdown};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "0065adaac72e2b979620707dd86a7bd0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "0065adaac72e2b979620707dd86a7bd0");
            return;
        }
        // Treat null as empty content
        if (markdown == null) {
            markdown = "";
        }
        // A null result from parse is treated as empty text.
        Spanned parseSpanned = renderer.parse(markdown.toString());
        if (parseSpanned == null) {
            parseSpanned = new SpannableStringBuilder();
        }

        // Clamp renderedLength to the new content
        this.renderedLength = Math.min(parseSpanned.length(), this.renderedLength);

        // Iteratively decrease renderedLength only while prefixes differ; stop when they match
        while (this.renderedLength > 0 && (this.fullText.length() < this.renderedLength
                || parseSpanned.length() < this.renderedLength
                || !TextUtils.equals(this.fullText.subSequence(0, this.renderedLength),
                parseSpanned.subSequence(0, this.renderedLength)))) {
            this.renderedLength--;
        }

        // With the long text optimization in FADE_IN mode, reset on unrelated content and collect span boundaries
        if (allowLongLongTextOpt && streamAnimationType == StreamAnimationType.FADE_IN) {
            // If there were no characters previously, or the new text does not start with the previous text,
            // the content completely changed; clear the state by calling render()
            if (this.renderedLength == 0 || !parseSpanned.toString().startsWith(this.fullText.toString())) {
                // 内容完全变化，需要清理状态
                render();
            }
            this.content = markdown.toString();
            this.fullText = new SpannableStringBuilder(parseSpanned);
            // Collect the span boundary positions (needed for subsequent fade optimization)
            spanStarts = new ArrayList<>();
            // Stores span end offsets, sorted ascending. renderNextChunk cuts TextViews at these
            // points.
            for (SpanRange span : fullText.getSpans(0, fullText.length(), SpanRange.class)) {
                spanStarts.add(span.end);
            }
            Collections.sort(spanStarts);
        } else {
            this.content = markdown.toString();
            this.fullText = new SpannableStringBuilder(parseSpanned);
        }
    }

    /**
     * Installs the renderer theme
     *
     * @param markdownTheme The markdown theme to apply
     */
    @Override
    public void setCustomMarkdownTheme(MarkdownTheme markdownTheme) {
        Object[] objArr = {markdownTheme};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a02416b196264634f960684f2cb1f06e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a02416b196264634f960684f2cb1f06e");
        } else {
            renderer.setMarkdownTheme(markdownTheme);
        }
    }

    /**
     * Applies the animation type
     *
     * @param streamAnimationType Stream animation type (NONE/FADE_IN/SINGLE)
     */
    @Override
    public void setStreamAnimationType(StreamAnimationType streamAnimationType) {
        this.streamAnimationType = streamAnimationType;
    }

    /**
     * Sets the rendering interval used by streamed rendering
     *
     * @param intervalMs Rendering interval in milliseconds
     */
    @Override
    public void setStreamRenderSingleBatchInterval(int intervalMs) {
        this.streamBatchInterval = intervalMs;
    }

    /**
     * Sets the batch size used by streamed rendering
     *
     * @param batchSize Number of characters to render per batch
     */
    @Override
    public void setStreamRenderSingleBatchSize(int batchSize) {
        this.streamBatchSize = batchSize;
    }

    /**
     * Stores the height change listener
     *
     * @param listener Height change callback
     */
    @Override
    public void setHeightChangeCallback(HeightChangeCallback listener) {
        this.heightChangeCallback = listener;
    }

    @Override
    public void setRenderFinishCallback(RenderFinishCallback listener) {
        this.renderFinishCallback = listener;
    }

    /**
     * Updates the bottom padding of the view
     *
     * @param bottomPaddingDp Bottom padding in density pixels
     */
    @Override
    public void setBottomPaddingDp(int bottomPaddingDp) {
        Object[] objArr = {new Integer(bottomPaddingDp)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ca2b759f9f8446e6c5609c95b67fecb5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ca2b759f9f8446e6c5609c95b67fecb5");
            return;
        }
        this.bottomPaddingDp = bottomPaddingDp;
        this.setPadding(0, 0, 0, (int) (bottomPaddingDp * density));
        this.requestLayout();
    }

    @Override
    public boolean isRenderFinished() {
        return this.finished;
    }

    @Override
    public void render() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "9bb22e389ecbb246a6b1bd63160d0a1a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "9bb22e389ecbb246a6b1bd63160d0a1a");
            return;
        }
        // Stops the scheduler first so no pending frame runs against the cleared buffers.
        this.frameScheduler.stop();
        this.finished = true;

        this.renderedLength = 0;
        // Reset the fade state
        this.fadeOffset = 0;
        this.lastSpanIndex = 0;
        this.fadeStart = 0;

        // Reset the text buffers so new content renders from a clean slate
        this.fullText = new SpannableStringBuilder();
        this.visibleText = new SpannableStringBuilder();
        this.fadeText = new SpannableStringBuilder();

        // Remove all TextViews except the current one
        if (allowLongLongTextOpt) {
            // Keeps whichever TextView is current, which may be a later one created by
            // createTextView. The others are detached from the layout, and textViews is left
            // holding only the current one.
            for (int i = 0; i < this.textViews.size(); i++) {
                TextView tmpTextView = this.textViews.get(i);
                if (tmpTextView != this.textView) {
                    this.removeView(tmpTextView);
                }
            }
            this.textViews.clear();
            this.textViews.add(this.textView);
        }
        // Applies the now-empty fullText so the current TextView shows nothing.
        this.renderer.applyToTextView(this.textView, this.fullText, allowLongLongTextOpt);
    }

    @Override
    public boolean isStreaming() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "755a0c65408d370a248ef0c77b9833da", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "755a0c65408d370a248ef0c77b9833da")).booleanValue();
        }
        // Any animated mode rebuilds the span boundaries from the new fullText and (re)starts
        // chunked reveal. NONE shows everything at once and reports completion right away. Always
        // returns true.
        if (this.streamAnimationType != StreamAnimationType.NONE) {
            this.spanStarts = new ArrayList<Integer>();
            for (SpanRange span : fullText.getSpans(0, fullText.length(), SpanRange.class)) {
                spanStarts.add(span.end);
            }
            Collections.sort(this.spanStarts);
            this.prepareRender();
        } else {
            this.renderer.applyToTextView(this.textView, this.fullText, false);
            this.finished = true;
            this.updateHeight();
            this.requestLayout();
            this.notifyRenderFinish();
        }
        return true;
    }

    /**
     * Appends textual delta and re-renders the view
     */
    @Override
    public boolean appendContent(CharSequence newContent) {
        Object[] objArr = {newContent};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "13bca8939b1c1f6751b5a3527c42e8f1", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "13bca8939b1c1f6751b5a3527c42e8f1")).booleanValue();
        }
        // Append the incremental content to the previous buffer and call isStreaming() to re-render
        this.content = (this.content == null ? "" : this.content) + newContent;
        this.fullText = new SpannableStringBuilder();
        this.fullText.append(renderer.parse(this.content));
        this.isStreaming();
        return true;
    }

    @Override
    public boolean isRendering() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "2b7cff44da95a290caf17be860d51ea5", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "2b7cff44da95a290caf17be860d51ea5")).booleanValue();
        }
        // Ensure the markdown becomes visible at once when forcing a stop mid-render
        if (this.streamAnimationType == StreamAnimationType.FADE_IN) {
            if (allowLongLongTextOpt) {
                this.fadeText = new SpannableStringBuilder(this.visibleText.subSequence(Math.min(this.fadeOffset, this.visibleText.length()), this.visibleText.length()));
                this.renderer.applyToTextView(this.textView, this.fadeText, true);
            } else {
                this.fadeText = new SpannableStringBuilder(this.visibleText);
                this.renderer.applyToTextView(this.textView, this.visibleText, false);
            }
        }
        this.frameScheduler.stop();
        this.finished = true;
        // Finish the stream render.
        return true;
    }

    /**
     * Passes the link click listener to the renderer
     *
     * @param clickSchemeHandler Scheme handler invoked when links are tapped
     */
    @Override
    public void setLinkClickListener(LinkClickListener clickSchemeHandler) {
        Object[] objArr = {clickSchemeHandler};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "da68bae6942b59332d93b5291a4865ff", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "da68bae6942b59332d93b5291a4865ff");
            return;
        }
        if (this.renderer != null) {
            this.renderer.setLinkClickListener(clickSchemeHandler);
        }
    }


    private void notifyRenderFinish() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "76ff091de667b29513dafdf6cc05de60", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "76ff091de667b29513dafdf6cc05de60");
        } else if (this.renderFinishCallback != null) {
            this.renderFinishCallback.onRenderFinished();
        }
    }

    /**
     * Notify the new height so the host can synchronize layout changes
     */
    private void updateHeight() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "9f54c1c3d59a68493e548fd0d09819e9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "9f54c1c3d59a68493e548fd0d09819e9");
            return;
        }
        // Layout height excludes padding. The callback fires only when the height differs from the
        // last reported value.
        if (this.textView.getLayout() != null) {
            int textHeight = this.textView.getLayout().getHeight();
            if (allowLongLongTextOpt) {
                textHeight = 0;
                for (TextView tmpTextView : this.textViews) {
                    if (tmpTextView.getLayout() != null) {
                        textHeight += tmpTextView.getLayout().getHeight();
                    }
                }
            }
            if (textHeight != this.lastHeight) {
                this.lastHeight = textHeight;
                if (this.heightChangeCallback != null) {
                    this.heightChangeCallback.onHeightChanged(this.lastHeight);
                }
            }
        } else {
            // The layout may not be ready yet; schedule another update
            this.textView.postDelayed(new MarkdownViewRefreshTask(this), 20);
        }
    }

    /**
     * Creates the main TextView and the renderer; runs only once
     *
     * @param fontScale Font scale
     * @param density   Density
     */
    private void setupViews(float fontScale, float density) {
        Object[] objArr = {new Float(fontScale), new Float(density)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "de622ca251f68be2a3ccb5b97555f92c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "de622ca251f68be2a3ccb5b97555f92c");
            return;
        }
        // Guards against a second setup, which would add a second TextView and renderer.
        if (this.initialized) {
            return;
        }
        this.frameRunnable = new MarkdownViewInvalidateTask(this);
        this.setClipToPadding(false);
        this.fontScale = fontScale;
        this.density = density;
        if (this.allowInnerTextView) {
            this.textView = new MarkdownInternalTextView(this.getContext());
        } else {
            this.textView = new TextView(this.getContext());
        }
        // MATCH_PARENT width, WRAP_CONTENT height.
        this.textView.setLayoutParams(new FrameLayout.LayoutParams(-1, -2));
        // Bottom padding converted from dp to px
        this.setPadding(0, 0, 0, (int) (density * this.bottomPaddingDp));
        this.textView.setSingleLine(false);
        this.textView.setMaxLines(Integer.MAX_VALUE);
        // Enable the movement method so links inside Markdown become clickable
        this.textView.setMovementMethod(LinkMovementMethod.getInstance());
        this.setOrientation(LinearLayout.VERTICAL);
        this.addView(this.textView);
        if (this.allowLongLongTextOpt) {
            this.textViews.add(this.textView);
        }
        // Created after textView so it gets the final fontScale, density and allowFontScaling.
        this.renderer = new MarkdownRendererImpl(this.getContext(), fontScale, density, this.allowFontScaling);
        this.initialized = true;
    }

    /**
     * Create a new TextView used to accommodate new markdown content
     */
    private TextView createTextView() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "89d4e6524a8073fc8ade6c2bdd9ac282", 4611686018427387904L)) {
            return (TextView) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "89d4e6524a8073fc8ade6c2bdd9ac282");
        }
        TextView newTextView;
        if (this.allowInnerTextView) {
            newTextView = new MarkdownInternalTextView(this.getContext());
        } else {
            newTextView = new TextView(this.getContext());
        }
        newTextView.setIncludeFontPadding(false);
        newTextView.setLayoutParams(new FrameLayout.LayoutParams(-1, -2));
        newTextView.setSingleLine(false);
        newTextView.setMaxLines(Integer.MAX_VALUE);
        newTextView.setMovementMethod(LinkMovementMethod.getInstance());
        // Registered and added last, so it sits at the bottom of the vertical layout and becomes
        // the next render target.
        this.textViews.add(newTextView);
        this.addView(newTextView);
        return newTextView;
    }

    /**
     * Prepares streamed rendering and starts the frame scheduler
     */
    private void prepareRender() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "be41ead77b02edf9651ba62c5e0404f9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "be41ead77b02edf9651ba62c5e0404f9");
            return;
        }
        // Keep renderedLength inside fullText and let the fade start there
        this.renderedLength = Math.min(Math.max(this.fullText.length() - 1, 0), this.renderedLength);
        this.fadeStart = this.renderedLength;
        // Start the scheduler only if it is not already running
        if (this.finished) {
            this.finished = false;
            this.frameScheduler.setFrameIntervalMs(this.streamBatchInterval);
            this.frameScheduler.start();
        }
    }

    private void renderNextChunk() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "6e6b71c2dde06fe12de4fda60f26439a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "6e6b71c2dde06fe12de4fda60f26439a");
        } else if (this.renderedLength < this.fullText.length()) {
            // The last batch is cut to what remains. Example: length 25, rendered 20, batch 10
            // gives step 5.
            int step = Math.min(this.fullText.length() - this.renderedLength, this.streamBatchSize);
            // Chunk rendering only supports FADE_IN/SINGLE, so we know the types here
            if (this.streamAnimationType == StreamAnimationType.FADE_IN) {
                boolean isNewRender = false;
                if (allowLongLongTextOpt) {
                    int newSpanIndex = f.a(spanStarts, 0, spanStarts.size() - 1, this.visibleText.length() + step);
                    // When the index moves to a new boundary, step is widened or shrunk so this
                    // chunk ends exactly at spanStarts[newSpanIndex - 1].
                    if (newSpanIndex > 0 && newSpanIndex != lastSpanIndex) {
                        isNewRender = true;
                        step = spanStarts.get(newSpanIndex - 1) - this.visibleText.length();
                        lastSpanIndex = newSpanIndex;
                    }
                }
                // visibleText is always a fresh prefix copy of fullText, so spans added below
                // never leak into fullText.
                this.visibleText = new SpannableStringBuilder(fullText.subSequence(0, this.renderedLength + step));

                if (allowLongLongTextOpt && isNewRender) {
                    // A span boundary was reached: render up to it, then continue in a new TextView
                    this.fadeText = new SpannableStringBuilder(visibleText);
                    // With the long text option the TextView holds only the slice from fadeOffset.
                    // It is finalized without fade spans, and later chunks go to a new TextView.
                    renderer.applyToTextView(this.textView, (Spanned) fadeText.subSequence(fadeOffset, visibleText.length()), true);
                    textView = createTextView();
                    // Later slices start one character past this boundary.
                    fadeOffset = visibleText.length() + 1;
                } else {
                    this.fadeText = new SpannableStringBuilder(visibleText);
                    // The window covers only characters since the previous window start, capped at
                    // fadeWindow. If nothing is new the loop runs zero times, so the division
                    // below never runs with 0.
                    int validFadeWindow = Math.min(fadeText.length() - fadeStart, this.fadeWindow);
                    int tmpFadeStart = fadeText.length() - validFadeWindow;
                    for (int i = tmpFadeStart; i < fadeText.length(); i++) {
                        char c = fadeText.charAt(i);
                        // Surrogate halves get no span, so a span never splits a pair.
                        if (Character.isHighSurrogate(c) || Character.isLowSurrogate(c)) {
                            continue;
                        }
                        // Alpha falls linearly from oldest to newest. With a window of 10, offset
                        // 0 gets 255, offset 5 gets 127 and offset 9 gets 25.
                        int alpha = (int) ((255.0f / validFadeWindow) * (validFadeWindow - i + tmpFadeStart));
                        AlphaColorSpan span = new AlphaColorSpan(alpha);
                        fadeText.setSpan(span, i, i + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    // The next window starts no earlier than this, so older characters drop out of
                    // the window and are left at full alpha.
                    fadeStart = tmpFadeStart;
                    if (allowLongLongTextOpt) {
                        renderer.applyToTextView(this.textView, (Spanned) fadeText.subSequence(fadeOffset, fadeText.length()), true);
                    } else {
                        renderer.applyToTextView(this.textView, fadeText, false);
                    }
                }
            } else {
                this.visibleText = new SpannableStringBuilder(fullText.subSequence(0, this.renderedLength + step));
                renderer.applyToTextView(this.textView, visibleText, false);
            }
            this.updateHeight();
            this.requestLayout();
            // Advanced only after the chunk is applied, since it is read above as the start of
            // this chunk.
            renderedLength += step;
        } else {
            // On completion, FADE_IN is redrawn from visibleText, which carries no alpha spans, so
            // the last window ends fully opaque.
            if (this.streamAnimationType == StreamAnimationType.FADE_IN) {
                if (allowLongLongTextOpt) {
                    fadeText = new SpannableStringBuilder(visibleText.subSequence(Math.min(fadeOffset, visibleText.length()), visibleText.length()));
                    renderer.applyToTextView(this.textView, fadeText, true);
                } else {
                    fadeText = new SpannableStringBuilder(visibleText);
                    renderer.applyToTextView(this.textView, fadeText, false);
                }
            }
            // Stop, finished and notify run once per stream. Later ticks do not reach here because
            // the scheduler is stopped.
            frameScheduler.stop();
            finished = true;
            this.notifyRenderFinish();
        }
    }

    /**
     * Override of LinearLayout measure method to apply the current rendering mode
     *
     * @param saturatedWidthSpec  Width spec accepted from the parent container
     * @param saturatedHeightSpec Height spec accepted from the parent container
     */
    @Override
    public void onMeasure(int saturatedWidthSpec, int saturatedHeightSpec) {
        Object[] objArr = {new Integer(saturatedWidthSpec), new Integer(saturatedHeightSpec)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a4d2f9c02a0f21919fa58f68f009051f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a4d2f9c02a0f21919fa58f68f009051f");
            return;
        }
        // Checked on every measure pass, even before setup.
        boolean renderBatch = this.renderer.canRenderBatch(saturatedWidthSpec, saturatedHeightSpec);
        // Re-applies the text for the current mode so measurement reflects it. With the long text
        // option in FADE_IN, the current TextView holds only a slice, so fadeText is not applied.
        if (this.initialized && renderBatch) {
            if (this.streamAnimationType == StreamAnimationType.FADE_IN) {
                if (!allowLongLongTextOpt) {
                    this.renderer.applyToTextView(this.textView, this.fadeText, false);
                }
            } else if (this.streamAnimationType == StreamAnimationType.SINGLE) {
                this.renderer.applyToTextView(this.textView, this.visibleText, false);
            } else {
                this.renderer.applyToTextView(this.textView, this.fullText, false);
            }
        }
        super.onMeasure(saturatedWidthSpec, saturatedHeightSpec);
    }

    /**
     * Shuts down the renderer when the view is garbage collected
     */
    @Override
    public void finalize() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "19017b5f384c9ff23ee5c58e30458bcb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "19017b5f384c9ff23ee5c58e30458bcb");
        } else if (renderer instanceof MarkdownRendererImpl) {
            ((MarkdownRendererImpl) renderer).shutdown();
        }
    }

    /**
     * Expose updateHeight as a public helper for potential callers
     */
    public final void forceHeightUpdate() {
        // Same dedup rule as updateHeight: listeners are called only on a real change.
        this.updateHeight();
    }

    /**
     * Expose renderNextChunk publicly so the frame task can render the next chunk
     */
    public final void advanceRender() {
        // Called once per scheduler tick through frameRunnable.
        this.renderNextChunk();
    }
}
