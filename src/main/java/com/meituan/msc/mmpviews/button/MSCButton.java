/*
 * Keeps a button view's hover class in step with its size, type, plain and disabled settings. Each
 * setter records its value in a ButtonState and then calls cancelShow, which rebuilds the default
 * hover class from ButtonState's hover class names followed by cssPrefix plus button-hover.
 * setHoverClass uses hasCustomHoverClass to decide whether a class from outside replaces that
 * default, and getHoverClassWithPrefix reads the same flag. Every method first asks PatchProxy
 * whether a patch is installed and, if one is, hands the call to accessDispatch and skips its own
 * body.
 */
package com.meituan.msc.mmpviews.button;

import android.content.Context;

import com.meituan.msc.mmpviews.view.MPBaseHoverViewGroup;
import com.meituan.msc.uimanager.IClickableContainer;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MSCButton extends MPBaseHoverViewGroup implements IClickableContainer {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Holds the size, type, plain and disabled values written by the setters; cancelShow and the
     * default branch of setHoverClass read its hover class names from it.
     */
    private ButtonState buttonState;
    /**
     * True only after setHoverClass last received a non-empty name other than none or
     * button-hover; while it is true, the setters leave the hover class alone.
     */
    private boolean hasCustomHoverClass;

    public MSCButton(Context context) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "79beca69f22dad43212930df1ad596b2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "79beca69f22dad43212930df1ad596b2");
            return;
        }
        buttonState = new ButtonState();
        hasCustomHoverClass = false;
        // Goes through the overridden setHoverClass, where the empty string takes the default
        // branch, so the view starts with ButtonState's hover names plus cssPrefix and
        // button-hover, and the custom flag stays false.
        setHoverClass("");
        // Sets the hover timings, 20 to start and 70 to stay, on the base hover view group.
        setHoverStartTime(20);
        setHoverStayTime(70);
    }

    /**
     * Records the given size in ButtonState and refreshes the default hover class to match it.
     */
    public void sendHoverClass(String size) {
        if (PatchProxy.isSupport(new Object[]{size}, this, changeQuickRedirect, false, "c1b08010cc0e4b5176208899e1dae3f3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{size}, this, changeQuickRedirect, false, "c1b08010cc0e4b5176208899e1dae3f3");
            return;
        }
        buttonState.setSize(size);
        cancelShow();
    }

    public void setType(String type) {
        if (PatchProxy.isSupport(new Object[]{type}, this, changeQuickRedirect, false, "46494d6e41b9b89068023a8136583af1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{type}, this, changeQuickRedirect, false, "46494d6e41b9b89068023a8136583af1");
            return;
        }
        buttonState.setType(type);
        cancelShow();
    }

    public void setPlain(boolean plain) {
        if (PatchProxy.isSupport(new Object[]{plain ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, "c08840955e436d188de39eff3f242297", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{plain ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, "c08840955e436d188de39eff3f242297");
            return;
        }
        buttonState.setPlain(plain);
        cancelShow();
    }

    public void setDisabled(boolean disabled) {
        if (PatchProxy.isSupport(new Object[]{disabled ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, "04eef9a98f6bac3dc15c9e2b486831eb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{disabled ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, "04eef9a98f6bac3dc15c9e2b486831eb");
            return;
        }
        buttonState.setDisabled(disabled);
        // Also switches the view's enabled state, so a disabled button is no longer enabled as a
        // view.
        this.setEnabled(!disabled);
        cancelShow();
    }

    // Refreshes the default hover class unless a custom one was set
    private void cancelShow() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "ce63ad27cba119195839505d1d530ae9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "ce63ad27cba119195839505d1d530ae9");
            return;
        }
        if (!hasCustomHoverClass) {
            super.setHoverClass(buttonState.getHoverClassNames() + " " + cssPrefix + "button-hover");
        }
    }

    @Override
    public String getHoverClassWithPrefix() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "1c494df295d51f86b8bfa8bae4eba025", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "1c494df295d51f86b8bfa8bae4eba025");
        }
        // The default string already has cssPrefix before button-hover, so it is returned as
        // stored; only a custom class goes through the base class's version.
        if (!hasCustomHoverClass) {
            return hoverClass;
        }
        return super.getHoverClassWithPrefix();
    }

    @Override
    public void setHoverClass(String className) {
        if (PatchProxy.isSupport(new Object[]{className}, this, changeQuickRedirect, false, "389f8b8fb51d23c703a5932e540bd71d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{className}, this, changeQuickRedirect, false, "389f8b8fb51d23c703a5932e540bd71d");
            return;
        }
        // There are three cases. Null or none clears the flag and is passed on unchanged, but
        // because the flag is false, a later setter call replaces it with the default. Any other
        // non-empty name except button-hover is kept as custom. The empty string or button-hover
        // rebuilds the default: for example, button-hover becomes the hover names, a space, then
        // cssPrefix plus button-hover.
        if (className == null || "none".equals(className)) {
            hasCustomHoverClass = false;
            super.setHoverClass(className);
        } else if (className.length() > 0 && !"button-hover".equals(className)) {
            hasCustomHoverClass = true;
            super.setHoverClass(className);
        } else {
            hasCustomHoverClass = false;
            super.setHoverClass(buttonState.getHoverClassNames() + " " + cssPrefix + "button-hover");
        }
    }
}
