/*
 * Receives events from the upload queue: changes to a single item, full list refreshes, and each
 * successful upload.
 */
package com.sankuai.mhotel.egg.component.imagepicker.upload;

import com.sankuai.mhotel.egg.component.imagepicker.worker.HopedResult;

import java.util.List;

public interface UploadListener {
    void onItemUpdated(HopedResult item);

    void onListUpdated(List<HopedResult> items);

    void onItemUploaded(HopedResult item);
}
