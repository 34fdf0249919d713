/*
 * Mutable description of a day: an enabled flag plus four optional text fields for title,
 * subtitle, description and footnote. Unless a patch takes over, the constructor sets every text
 * field to null and enabled to true, so a fresh instance is an enabled day with no text. Callers
 * must therefore null-check every text getter.
 */
package com.meituan.calendarcard.model;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DayInfo {
    /**
     * Static patch redirect handed to PatchProxy by the constructor.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private boolean enabled;
    private String title;
    private String subtitle;
    private String description;
    private String footnote;

    public DayInfo() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // Hot-patch hook: a loaded patch may replace this constructor body
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "01e7f8b160980bb1dc0f443892b1f016", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "01e7f8b160980bb1dc0f443892b1f016");
            // Returning here skips the default field setup, so the patched body does all of it.
            return;
        }
        this.title = null;
        this.subtitle = null;
        this.description = null;
        this.footnote = null;
        // Days start enabled; a caller turns one off with setEnabled(false).
        this.enabled = true;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return this.subtitle;
    }

    public String getDescription() {
        return this.description;
    }

    public String getFootnote() {
        return this.footnote;
    }
}
