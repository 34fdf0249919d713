/*
 * Callback contract for receiving HopedResult values, delivered singly, as a list, or as a change
 * to an existing result.
 */
package com.sankuai.mhotel.egg.component.imagepicker.upload;

import com.sankuai.mhotel.egg.component.imagepicker.worker.HopedResult;

import java.util.List;

public interface HopedResultListener {

    void onResult(HopedResult hopedResult);

    void onResultList(List<HopedResult> hopedResultList);

    void onResultChanged(HopedResult hopedResult);
}
