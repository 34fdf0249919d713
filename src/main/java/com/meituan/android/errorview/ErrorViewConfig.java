/*
 * Holds the settings for one error view (type, image, texts, two click listeners, detail text,
 * help URL and extras), assembled through the nested ErrorViewBuilder. A caller chains the
 * builder's setters and calls build(), which passes the builder to the private constructor. The
 * constructor pulls each value out through the builder's static accessors, and the config then
 * offers them only through getters, with no setters of its own. The constructor and build() first
 * ask PatchProxy whether a redirect applies; if one does, they hand the call to accessDispatch and
 * skip their own body.
 */
package com.meituan.android.errorview;

import android.graphics.Bitmap;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

public class ErrorViewConfig {


    /**
     * Static, so one value serves every instance; it is passed to each PatchProxy.isSupport check
     * in this class, while the builder keeps its own.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Plain int, so a builder that never calls setErrorType yields 0 here.
     */
    private int errorType;
    private Bitmap image;
    private String title;
    private String message;
    private String buttonText;
    private View.OnClickListener buttonListener;
    private String secondaryText;
    private View.OnClickListener secondaryListener;
    private String footerText;

    private String detailText;
    private String helpUrl;

    private Map<String, String> extras;

    /**
     * Private, so build() is the only way in. Each field is a one-time copy: a later setter call
     * on the builder reassigns only the builder's field and leaves this config unchanged, though a
     * listener, bitmap or map object is the same instance in both.
     */
    private ErrorViewConfig(ErrorViewBuilder builder) {
        // When isSupport reports a redirect, accessDispatch runs instead, and the early return
        // leaves every field at its default, 0 or null.
        if (PatchProxy.isSupport(new Object[]{builder}, this, changeQuickRedirect, false, "1fa1f967e673277094f1ddc6c51808e6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{builder}, this, changeQuickRedirect, false, "1fa1f967e673277094f1ddc6c51808e6");
            return;
        }
        this.errorType = ErrorViewBuilder.getErrorType(builder);
        this.image = ErrorViewBuilder.getImage(builder);
        this.title = ErrorViewBuilder.getTitle(builder);
        this.message = ErrorViewBuilder.getMessage(builder);
        this.buttonText = ErrorViewBuilder.getButtonText(builder);
        this.buttonListener = ErrorViewBuilder.getButtonListener(builder);
        this.secondaryText = ErrorViewBuilder.getSecondaryText(builder);
        this.secondaryListener = ErrorViewBuilder.getSecondaryListener(builder);
        this.footerText = ErrorViewBuilder.getFooterText(builder);
        this.detailText = ErrorViewBuilder.getDetailText(builder);
        this.helpUrl = ErrorViewBuilder.getHelpUrl(builder);
        this.extras = ErrorViewBuilder.getExtras(builder);
    }

    public int getErrorType() {
        return errorType;
    }

    public Bitmap getImage() {
        return image;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public String getButtonText() {
        return buttonText;
    }

    public View.OnClickListener getButtonListener() {
        return buttonListener;
    }

    public View.OnClickListener getSecondaryListener() {
        return secondaryListener;
    }

    public String getSecondaryText() {
        return secondaryText;
    }

    public String getFooterText() {
        return footerText;
    }

    public String getDetailText() {
        return detailText;
    }

    public String getHelpUrl() {
        return helpUrl;
    }

    /**
     * The same Map object the builder held, not a copy.
     */
    public Map<String, String> getExtras() {
        return extras;
    }

    /**
     * Mutable collector for the config's values. Setters return this so calls chain, and the
     * static get* accessors let the outer constructor read the private fields of an explicitly
     * passed builder. There is no setter for image, detail text, help URL or extras, so configs
     * built through this class carry null for those.
     */
    public static final class ErrorViewBuilder {

        public static ChangeQuickRedirect changeQuickRedirect;

        private int errorType;
        private Bitmap image;
        private String title;
        private String message;
        private String buttonText;
        private View.OnClickListener buttonListener;
        private String secondaryText;
        private View.OnClickListener secondaryListener;
        private String footerText;
        private String detailText;

        private String helpUrl;

        private Map<String, String> extras;

        /**
         * The accessors are static and take the builder as an argument; passing null throws
         * NullPointerException on the field read.
         */
        public static int getErrorType(ErrorViewBuilder builder) {
            return builder.errorType;
        }

        public static Bitmap getImage(ErrorViewBuilder builder) {
            return builder.image;
        }

        public static String getTitle(ErrorViewBuilder builder) {
            return builder.title;
        }

        public static String getMessage(ErrorViewBuilder builder) {
            return builder.message;
        }

        public static String getButtonText(ErrorViewBuilder builder) {
            return builder.buttonText;
        }

        public static View.OnClickListener getButtonListener(ErrorViewBuilder builder) {
            return builder.buttonListener;
        }

        public static String getSecondaryText(ErrorViewBuilder builder) {
            return builder.secondaryText;
        }

        public static View.OnClickListener getSecondaryListener(ErrorViewBuilder builder) {
            return builder.secondaryListener;
        }

        public static String getFooterText(ErrorViewBuilder builder) {
            return builder.footerText;
        }

        public static String getDetailText(ErrorViewBuilder builder) {
            return builder.detailText;
        }

        public static String getHelpUrl(ErrorViewBuilder builder) {
            return builder.helpUrl;
        }

        public static Map getExtras(ErrorViewBuilder builder) {
            return builder.extras;
        }

        /**
         * Setters store the value as given, with no checks; null is accepted, and a repeated call
         * keeps only the last value.
         */
        public ErrorViewBuilder setErrorType(int errorType) {
            this.errorType = errorType;
            return this;
        }

        public ErrorViewBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public ErrorViewBuilder setMessage(String message) {
            this.message = message;
            return this;
        }

        public ErrorViewBuilder setButtonText(String buttonText) {
            this.buttonText = buttonText;
            return this;
        }

        public ErrorViewBuilder setButtonListener(View.OnClickListener buttonListener) {
            this.buttonListener = buttonListener;
            return this;
        }

        public ErrorViewBuilder setSecondaryText(String secondaryText) {
            this.secondaryText = secondaryText;
            return this;
        }

        public ErrorViewBuilder setSecondaryListener(View.OnClickListener secondaryListener) {
            this.secondaryListener = secondaryListener;
            return this;
        }

        public ErrorViewBuilder setFooterText(String footerText) {
            this.footerText = footerText;
            return this;
        }

        /**
         * Each call creates a new, independent config from the builder's current values, so one
         * builder can be adjusted and built again. A redirected call returns whatever
         * accessDispatch yields, cast to ErrorViewConfig.
         */
        public ErrorViewConfig build() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "588a874d63258ac53fd1264e4eb9831e", 4611686018427387904L)) {
                return (ErrorViewConfig) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "588a874d63258ac53fd1264e4eb9831e");
            }
            return new ErrorViewConfig(this);
        }
    }
}
