/*
 * Drives the top bar of a media preview screen, with a back button, a mute toggle, an optional
 * delete button and a "current / total" position indicator. The host calls createView to inflate
 * the bar, then readIntent, then bindViews. That order matters because bindViews reads
 * deleteEnabled, which only readIntent sets from the intent. After binding, updateIndicator,
 * setMuteVisibility and isMuted keep the bar in step with the media being shown. The mute click
 * toggles the muted field and the delete click reads currentIndex, so those two fields tie the
 * click handlers to those callbacks.
 */
package com.sankuai.waimai.ugc.creator.component;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.roodesign.resfetcher.widgets.RooImageView;
import com.meituan.roodesign.widgets.dialog.RooAlertDialog;
import com.sankuai.mhotel.R;
import com.sankuai.waimai.ugc.creator.base.BaseBlock;
import com.sankuai.waimai.ugc.creator.handler.AutoPlayHandler;
import com.sankuai.waimai.ugc.creator.handler.MuteHandler;
import com.sankuai.waimai.ugc.creator.utils.ActivityStateHelper;
import com.sankuai.waimai.ugc.creator.utils.RouteUtils;
import com.sankuai.waimai.ugc.creator.widgets.ViewClickListener;

public class MediaPreviewActionBarBlock extends BaseBlock implements AutoPlayHandler {
    /**
     * Every method below first passes its arguments to PatchProxy.isSupport with this field. When
     * that returns true, the method returns the result of accessDispatch and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private RooImageView backButton;
    private TextView currentIndexText;
    private TextView totalNumText;
    private RooImageView muteButton;
    private RooImageView deleteButton;
    /**
     * Starts true in the constructor, so media begins muted and the first tap on the mute button
     * unmutes it.
     */
    private boolean muted;
    /**
     * Zero-based position of the item on screen. Only updateIndicator changes it, and the delete
     * confirmation sends it back as the result.
     */
    private int currentIndex;
    /**
     * Stays false unless the intent sets it, so the delete button is hidden by default.
     */
    private boolean deleteEnabled;

    public MediaPreviewActionBarBlock() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "baf1753e44817f1a24fe36976af7e0a1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "baf1753e44817f1a24fe36976af7e0a1");
            return;
        }
        this.muted = true;
        this.currentIndex = 0;
        this.deleteEnabled = false;
    }

    @Override
    public View createView(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        Object[] objArr = {layoutInflater, viewGroup};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "77036f41531e67e29cf1edf84a5db79c", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "77036f41531e67e29cf1edf84a5db79c");
        }
        // Passing false for attachToRoot returns the inflated bar without adding it to the parent,
        // which is left to the caller.
        return layoutInflater.inflate(R.layout.wm_ugc_creator_action_bar_media_preview, viewGroup, false);
    }

    @Override
    public void readIntent(Intent intent) {
        Object[] objArr = {intent};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "76c217898c6356be2af5ab071f01ac87", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "76c217898c6356be2af5ab071f01ac87");
            return;
        }
        // The third argument is the fallback used when the "enableDelete" extra is absent, so
        // delete stays off in that case.
        this.deleteEnabled = RouteUtils.getIntentBoolean(intent, "enableDelete", false);
    }

    @Override
    public void bindViews(View view) {
        Object[] objArr = {view};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "cc8540dcc199a47a8553371d6be683e0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "cc8540dcc199a47a8553371d6be683e0");
            return;
        }
        this.backButton = (RooImageView) findView(R.id.media_preview_action_bar_back_btn);
        this.muteButton = (RooImageView) findView(R.id.media_preview_action_bar_mute_btn);
        this.deleteButton = (RooImageView) findView(R.id.media_preview_action_bar_delete_btn);
        // In Android, 0 is View.VISIBLE and 8 is View.GONE, so a disabled delete button takes up
        // no space in the bar.
        this.deleteButton.setVisibility(this.deleteEnabled ? 0 : 8);
        this.currentIndexText = (TextView) findView(R.id.tv_indicator_cur_num);
        this.totalNumText = (TextView) findView(R.id.tv_indicator_total_num);
        this.backButton.setOnClickListener(new ViewClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onViewClick(View view2) {
                Object[] objArr2 = {view2};
                ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, false, "8ba2b5d6312cd8e75a7a6410fd8d1b63", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, false, "8ba2b5d6312cd8e75a7a6410fd8d1b63");
                    return;
                }
                // The block may outlive its activity or be detached from it. Both the null check
                // and the validity check must pass before the back press is forwarded.
                Activity activity = MediaPreviewActionBarBlock.this.getActivity();
                if (activity == null || !ActivityStateHelper.isActivityValid(activity)) {
                    return;
                }
                activity.onBackPressed();
            }
        });
        this.muteButton.setOnClickListener(new View.OnClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view2) {
                Object[] objArr2 = {view2};
                ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, false, "d139774408b9b21a41355e8e2174bdef", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, false, "d139774408b9b21a41355e8e2174bdef");
                    return;
                }
                // The click computes the new state from the field rather than from the icon.
                // Starting from the default muted=true, one tap gives z=false.
                boolean z = !MediaPreviewActionBarBlock.this.muted;
                // The handler hears the new value before the local field and icon change. This
                // keeps the player and the button in agreement after each tap.
                MediaPreviewActionBarBlock.this.getHandler(MuteHandler.class).onMuteChanged(z);
                MediaPreviewActionBarBlock.this.setMuted(z);
            }
        });
        this.deleteButton.setOnClickListener(new View.OnClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view2) {
                Object[] objArr2 = {view2};
                ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, false, "37da70fbb017e15c9462911ced9cec6b", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, false, "37da70fbb017e15c9462911ced9cec6b");
                } else {
                    // The dialog is built on a themed wrapper around the block's context so that
                    // it uses the light RooDesign style. Only the positive button carries a
                    // listener. The negative button has none, so choosing it does nothing in this
                    // block.
                    new RooAlertDialog.Builder(new ContextThemeWrapper(MediaPreviewActionBarBlock.this.getContext(), R.style.Theme_RooDesign_Light_NoActionBar)).setMessage(R.string.wm_ugc_creator_delete_alert).setPositiveButton(R.string.wm_ugc_creator_delete, new DialogInterface.OnClickListener() {
                        public ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            Object[] objArr3 = {dialogInterface, new Integer(i)};
                            ChangeQuickRedirect changeQuickRedirect4 = changeQuickRedirect;
                            if (PatchProxy.isSupport(objArr3, this, changeQuickRedirect4, false, "8eae0e5f69e81cbb9e302c1203a6a339", 4611686018427387904L)) {
                                PatchProxy.accessDispatch(objArr3, this, changeQuickRedirect4, false, "8eae0e5f69e81cbb9e302c1203a6a339");
                            } else if (ActivityStateHelper.isActivityValid(MediaPreviewActionBarBlock.this.getActivity())) {
                                // Report the deleted item's index back to the caller
                                Intent intent = new Intent();
                                intent.putExtra("deleteIndex", MediaPreviewActionBarBlock.this.currentIndex);
                                Activity activity = MediaPreviewActionBarBlock.this.getActivity();
                                if (activity == null) {
                                    return;
                                }
                                // -1 is Activity.RESULT_OK. Finishing at once closes the preview
                                // after each confirmed deletion, so the caller receives
                                // deleteIndex together with the return.
                                activity.setResult(-1, intent);
                                activity.finish();
                            }
                        }
                    }).setNegativeButton(R.string.wm_ugc_media_picker_cancel, null).show();
                }
            }
        });
    }

    /**
     * Keeps the field and the icon together. Because it uses muteButton, it must only be called
     * after bindViews. It does not notify MuteHandler itself; the mute click does that first.
     */
    public void setMuted(boolean z) {
        Object[] objArr = {Byte.valueOf(z ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "1ed85f445a942593c3bda5c08a9b0d64", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "1ed85f445a942593c3bda5c08a9b0d64");
            return;
        }
        this.muted = z;
        // The icon is chosen by resource name instead of by id. true shows
        // "ugccreator_video_mute_icon" and false shows "ugccreator_video_unmute_icon".
        this.muteButton.setImageResourceByResName(z ? "ugccreator_video_mute_icon" : "ugccreator_video_unmute_icon");
    }

    @Override
    public boolean isMuted() {
        // Returns the last value given to setMuted, or true if it has never been called.
        return this.muted;
    }

    @Override
    public void setMuteVisibility(int i) {
        Object[] objArr = {Integer.valueOf(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "c615f633aa362d742cc93b2f972eedc4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "c615f633aa362d742cc93b2f972eedc4");
        } else {
            // The value is handed straight to the view, so callers pass the standard View
            // visibility constants, such as 8 for hiding the button.
            this.muteButton.setVisibility(i);
        }
    }

    @Override
    public void updateIndicator(int i, int i2) {
        Object[] objArr = {Integer.valueOf(i), Integer.valueOf(i2)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "c073bdd9744d99bb62734e270aa1860a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "c073bdd9744d99bb62734e270aa1860a");
            return;
        }
        // The indicator is 1-based, the stored index 0-based
        this.currentIndex = i - 1;
        // Both numbers are shown exactly as given. Nothing checks that i lies between 1 and i2.
        this.currentIndexText.setText(String.valueOf(i));
        this.totalNumText.setText(String.valueOf(i2));
    }

    public void setBackVisible(int i) {
        Object[] objArr = {Integer.valueOf(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "9fdedfa82a3d832b1a64c33e71fa199e", 4611686018427387904L)) {
            // If bindViews has not run yet, backButton is still null and the call does nothing.
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "9fdedfa82a3d832b1a64c33e71fa199e");
        } else if (this.backButton == null) {
        } else {
            // A value of 1 hides the back button, anything else shows it
            if (i == 1) {
                // Only the exact value 1 hides the button. Passing 0, or a visibility constant
                // such as 4, makes it visible.
                this.backButton.setVisibility(8);
            } else {
                this.backButton.setVisibility(0);
            }
        }
    }

    @Override
    public String getBlockName() {
        // This returns a fixed name. It does not depend on the class name at runtime, so renaming
        // the class leaves it unchanged.
        return "MediaPreviewActionBarBlock";
    }
}
