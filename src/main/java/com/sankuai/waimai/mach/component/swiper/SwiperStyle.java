/*
 * Holds a swiper component's settings: playback flags, current index, spacing, interval,
 * direction, an Action model and a transform made of scale, zoom, x/y offsets and pivot.
 * applyScale, applyOffset, applyPivot and setInterval(String) turn style strings into these
 * numbers through private parsers, which fall back to fixed defaults instead of throwing when a
 * token does not parse. The constructor and reset restore defaults. Only reset sets direction to
 * "horizontal", and applyPivot reads direction, so direction must be settled before applyPivot
 * runs. The constructor, reset, the string-parsing methods and each private parser first ask
 * PatchProxy for a redirect; if one exists, its dispatched call replaces the body.
 */
package com.sankuai.waimai.mach.component.swiper;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.waimai.mach.parser.Action;

public class SwiperStyle {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String title;
    private int interval;
    private boolean autoPlay;
    private boolean loop;
    private boolean showIndicator;
    private Action model;
    private String direction;
    private boolean enabled;
    /**
     * Stored as given; no setter or reset checks it against a page count.
     */
    private int currentIndex;
    private int spacing;
    private float ratio;

    /**
     * scale and zoom both come from applyScale; with a single percentage they end up equal.
     */
    private float scale;
    private float zoom;
    private float offsetX;
    private float offsetY;
    /**
     * Pivots are fractions: keywords map to 0, 0.5 or 1, and percentages are divided by 100
     * without clamping, so "150%" yields 1.5.
     */
    private float pivotX;
    private float pivotY;

    public SwiperStyle() {
        super();
        // When a redirect is supported, the dispatched call handles construction and none of the
        // defaults below are assigned.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
                "161cbbee1428fa66aca068ce44d57e45", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                    "161cbbee1428fa66aca068ce44d57e45");
            return;
        }
        // direction stays null after construction, so applyPivot uses its non-horizontal branch
        // until direction is set or reset runs.
        enabled = true;
        ratio = -1;
        scale = 1.0f;
        zoom = 1.0f;
        offsetX = 0f;
        offsetY = 0f;
        pivotX = 0.5f;
        pivotY = 0.5f;
    }

    /**
     * Restores playback and transform defaults but leaves title, model and showIndicator as they
     * were.
     */
    public void reset() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
                "37db5f9878add4e9fb97f0006206d3a3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                    "37db5f9878add4e9fb97f0006206d3a3");
            return;
        }
        direction = "horizontal";
        enabled = true;
        currentIndex = 0;
        spacing = 0;
        interval = 0;
        loop = false;
        autoPlay = false;
        ratio = -1;

        scale = 1.0f;
        zoom = 1.0f;
        offsetX = 0f;
        offsetY = 0f;
        pivotX = 0.5f;
        pivotY = 0.5f;
    }

    public Action getModel() {
        return model;
    }

    public void setModel(Action model) {
        this.model = model;
    }

    public boolean isShowIndicator() {
        return showIndicator;
    }

    public void setShowIndicator(boolean showIndicator) {
        this.showIndicator = showIndicator;
    }

    public float getRatio() {
        return ratio;
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
    }

    public boolean isLoop() {
        return loop;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDirection() {
        return direction;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
    }

    public int getSpacing() {
        return spacing;
    }

    public void setSpacing(int spacing) {
        this.spacing = spacing;
    }

    public int getInterval() {
        return interval;
    }

    public void setLoop(boolean loop) {
        this.loop = loop;
    }

    public boolean isAutoPlay() {
        return autoPlay;
    }

    public void setAutoPlay(boolean play) {
        this.autoPlay = play;
    }

    public float getScale() {
        return scale;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public float getZoom() {
        return zoom;
    }

    public void setZoom(float zoom) {
        this.zoom = zoom;
    }

    public float getOffsetX() {
        return offsetX;
    }

    public float getOffsetY() {
        return offsetY;
    }

    public float getPivotX() {
        return pivotX;
    }

    public float getPivotY() {
        return pivotY;
    }

    // Parses "a%" or "a% b%": the first percentage sets the scale, the second (or the first again) the zoom.
    public void applyScale(String value) {
        if (PatchProxy.isSupport(new Object[]{value}, this, changeQuickRedirect, false,
                "a4f7431593e60c5bb605d0cb2016dc2f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{value}, this, changeQuickRedirect, false,
                    "a4f7431593e60c5bb605d0cb2016dc2f");
            return;
        }
        // A value with no '%' leaves both scale and zoom unchanged rather than resetting them.
        if (TextUtils.isEmpty(value) || !value.contains("%")) {
            return;
        }
        int first = value.indexOf("%");
        // The left token is not trimmed and is parsed as an integer, so " 80" or "12.5" falls back
        // to scale 1.0 in parsePercent.
        String left = value.substring(0, first);
        this.setScale(parsePercent(left));
        // For "80% 120%", right is "120%", giving scale 0.8 and zoom 1.2; for "80%", right is
        // empty, so zoom reuses the left token and is also 0.8.
        String right = value.substring(first + 1).trim();
        if (!TextUtils.isEmpty(right) && right.contains("%")) {
            this.setZoom(parsePercent(right.substring(0, right.indexOf("%"))));
        } else {
            this.setZoom(parsePercent(left));
        }
    }

    // Parses one or two space-separated numbers into the x and y offsets.
    public void applyOffset(String value) {
        if (PatchProxy.isSupport(new Object[]{value}, this, changeQuickRedirect, false,
                "90ac57f5c750e221d7ee59fc1638945f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{value}, this, changeQuickRedirect, false,
                    "90ac57f5c750e221d7ee59fc1638945f");
            return;
        }
        // Empty input keeps the current offsets.
        if (TextUtils.isEmpty(value)) {
            return;
        }
        int first = value.indexOf(" ");
        if (first == -1) {
            // A single token such as "10" sets both offsets to 10; text that does not parse sets
            // both to 0.
            offsetY = offsetX = parseFloatValue(value);
        } else {
            String left = value.substring(0, first);
            offsetX = parseFloatValue(left);
            String right = value.substring(first + 1).trim();
            // "10 " trims to an empty right part, so offsetY copies offsetX.
            if (!TextUtils.isEmpty(right)) {
                offsetY = parseFloatValue(right);
            } else {
                offsetY = parseFloatValue(left);
            }
        }
    }

    // Horizontal swipers take the vertical pivot from the second token, others the horizontal pivot from the first.
    public void applyPivot(String value) {
        if (PatchProxy.isSupport(new Object[]{value}, this, changeQuickRedirect, false,
                "739372487a23fa42d71a361acbaeeca8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{value}, this, changeQuickRedirect, false,
                    "739372487a23fa42d71a361acbaeeca8");
            return;
        }
        if (TextUtils.isEmpty(value)) {
            return;
        }
        int first = value.indexOf(" ");
        // A single token, even "left" or "30%", resets both pivots to the centre; only two-token
        // values are read.
        if (first == -1) {
            pivotX = 0.5f;
            pivotY = 0.5f;
        } else {
            String left = value.substring(0, first);
            // For "left 25%", a horizontal swiper gets pivotY 0.25 from the second token, while
            // any other direction, null included, gets pivotX 0.0 from the first.
            if ("horizontal".equals(direction)) {
                pivotX = 0.5f;
                String right = value.substring(first + 1).trim();
                if (!TextUtils.isEmpty(right)) {
                    pivotY = parseVerticalAlign(right);
                } else {
                    pivotY = 0.5f;
                }
            } else {
                pivotX = parseHorizontalAlign(left);
                pivotY = 0.5f;
            }
        }
    }

    /**
     * Keeps only the digits before the first '.', so "3000.7" becomes 3000 with no rounding.
     */
    public void setInterval(String duration) {
        if (PatchProxy.isSupport(new Object[]{duration}, this, changeQuickRedirect, false,
                "ecbe5e799c7b540913e4d6208ddd68ff", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{duration}, this, changeQuickRedirect, false,
                    "ecbe5e799c7b540913e4d6208ddd68ff");
            return;
        }
        if (TextUtils.isEmpty(duration)) {
            this.interval = 0;
            return;
        }
        String data = duration;

        if (duration.contains(".")) {
            data = duration.substring(0, duration.indexOf("."));
        }
        // ".5" leaves an empty string and text like "3s" is not a number; both throw here and set
        // interval to 0.
        try {
            this.interval = Integer.parseInt(data);
        } catch (Exception e) {
            this.interval = 0;
        }
    }

    /**
     * Integer percent to fraction: "80" gives 0.8. Any text that is not a plain integer gives 1.0,
     * the neutral scale.
     */
    private float parsePercent(String value) {
        if (PatchProxy.isSupport(new Object[]{value}, this, changeQuickRedirect, false,
                "744ea4bdbbd7149b08dbb600448047a6", 4611686018427387904L)) {
            return (float) PatchProxy.accessDispatch(new Object[]{value}, this, changeQuickRedirect, false,
                    "744ea4bdbbd7149b08dbb600448047a6");
        }
        float result;
        try {
            result = (float) (Integer.parseInt(value) / 100.0);
        } catch (NumberFormatException e) {
            result = 1.0f;
        }
        return result;
    }

    /**
     * Failed parses give 0, so a bad offset means no shift.
     */
    private float parseFloatValue(String value) {
        if (PatchProxy.isSupport(new Object[]{value}, this, changeQuickRedirect, false,
                "79f19d704e79feb1132288e95866f17d", 4611686018427387904L)) {
            return (float) PatchProxy.accessDispatch(new Object[]{value}, this, changeQuickRedirect, false,
                    "79f19d704e79feb1132288e95866f17d");
        }
        float result;
        try {
            result = Float.parseFloat(value);
        } catch (NumberFormatException e) {
            result = 0;
        }
        return result;
    }

    /**
     * Only called with a non-empty token from applyPivot. A percentage takes precedence over
     * keywords; any unknown word centres the pivot.
     */
    private float parseHorizontalAlign(String value) {
        if (PatchProxy.isSupport(new Object[]{value}, this, changeQuickRedirect, false,
                "0657b45db531ae64242106f270e5f87b", 4611686018427387904L)) {
            return (float) PatchProxy.accessDispatch(new Object[]{value}, this, changeQuickRedirect, false,
                    "0657b45db531ae64242106f270e5f87b");
        }
        if (value.contains("%")) {
            return parsePercentValue(value);
        }
        switch (value) {
            case "left":
                return 0.0f;
            case "right":
                return 1.0f;
            default:
                return 0.5f;
        }
    }

    /**
     * Mirrors parseHorizontalAlign for the vertical axis, with "top" and "bottom" as the edge
     * keywords.
     */
    private float parseVerticalAlign(String value) {
        if (PatchProxy.isSupport(new Object[]{value}, this, changeQuickRedirect, false,
                "dc62b165f438926e6be2986b147e9eda", 4611686018427387904L)) {
            return (float) PatchProxy.accessDispatch(new Object[]{value}, this, changeQuickRedirect, false,
                    "dc62b165f438926e6be2986b147e9eda");
        }
        if (value.contains("%")) {
            return parsePercentValue(value);
        }
        switch (value) {
            case "top":
                return 0.0f;
            case "bottom":
                return 1.0f;
            default:
                return 0.5f;
        }
    }

    /**
     * Callers only pass strings containing '%', so indexOf never returns -1 here.
     */
    private float parsePercentValue(String value) {
        if (PatchProxy.isSupport(new Object[]{value}, this, changeQuickRedirect, false,
                "9808087a42b8f9142e9e3f31e79a8418", 4611686018427387904L)) {
            return (float) PatchProxy.accessDispatch(new Object[]{value}, this, changeQuickRedirect, false,
                    "9808087a42b8f9142e9e3f31e79a8418");
        }
        float result;
        try {
            // Decimals are allowed, unlike parsePercent: "33.3%" gives 0.333. A non-numeric prefix
            // such as "abc%" centres the pivot at 0.5.
            result = Float.parseFloat(value.substring(0, value.indexOf("%"))) / 100.0f;
        } catch (NumberFormatException ex) {
            result = 0.5f;
        }
        return result;
    }
}
