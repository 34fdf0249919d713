/*
 * Shows the Uri passed by RoomSelfCloseActivity as a single full-screen image and closes when the
 * image is tapped. buildIntent stores the Uri as a parcelable extra, which parseIntent reads back
 * in onCreate before the image is loaded.
 */
package com.sankuai.mhotel.biz.room;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.egg.component.activity.BaseFullScreenActivity;
import com.sankuai.mhotel.egg.service.bitmapfacade.BitmapFacade;

public class RoomSelfCloseImagePreviewActivity extends BaseFullScreenActivity {

    public static ChangeQuickRedirect changeQuickRedirect;
    private Uri imageUri;
    private ImageView imageView;

    /**
     * The "image_uri" key written here must match the one parseIntent reads.
     */
    public static Intent buildIntent(Context context, Uri imageUri) {

        if (PatchProxy.isSupport(new Object[]{context, imageUri}, null, changeQuickRedirect, true, "8355978fb209a004714a56747ba88ad9", 4611686018427387904L)) {
            return (Intent) PatchProxy.accessDispatch(new Object[]{context, imageUri}, null, changeQuickRedirect, true, "8355978fb209a004714a56747ba88ad9");
        }
        Intent intent = new Intent(context, RoomSelfCloseImagePreviewActivity.class);
        intent.putExtra("image_uri", imageUri);
        return intent;
    }

    /**
     * Returns false when there is no intent or the extra holds no Uri. Callers use this to skip
     * loading.
     */
    private boolean parseIntent() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "bcf7dffef84a179ad1b30685c117b4ae", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "bcf7dffef84a179ad1b30685c117b4ae");
        }
        Intent intent = getIntent();
        if (intent == null) {
            return false;
        }

        imageUri = intent.getParcelableExtra("image_uri");
        return imageUri != null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "4fb8cfecc327c15c4ac6e8374dcf9d87", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "4fb8cfecc327c15c4ac6e8374dcf9d87");
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_room_self_close_image_preview);

        // The layout is already set at this point, so without a Uri the screen stays blank and has
        // no tap listener.
        if (!parseIntent()) {
            return;
        }

        imageView = (ImageView) findViewById(R.id.image_view);
        initViews();
    }

    private void initViews() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3c1775ea9c93bdc80c3417d71a20ca91", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3c1775ea9c93bdc80c3417d71a20ca91");
            return;
        }
        // The same transparent drawable is used while loading and on failure, so a broken image
        // leaves an empty screen rather than an error icon.
        BitmapFacade.getInstance(this).load(imageUri).placeholder(R.drawable.mh_bg_transparent).error(R.drawable.mh_bg_transparent).into(imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
                                         public ChangeQuickRedirect onClickListenerChangeQuickRedirect;

                                         @Override
                                         public void onClick(View v) {

                                             if (PatchProxy.isSupport(new Object[]{v}, this, onClickListenerChangeQuickRedirect, false, "f96f764b8ad4d0800a522963ff2048e7", 4611686018427387904L)) {
                                                 PatchProxy.accessDispatch(new Object[]{v}, this, onClickListenerChangeQuickRedirect, false, "f96f764b8ad4d0800a522963ff2048e7");
                                                 return;
                                             }
                                             // Tapping anywhere on the image closes the preview
                                             // and returns to the close-room screen, with its
                                             // selection unchanged.
                                             finish();
                                         }
                                     }
        );
    }
}
