package com.meituan.android.hplus.ripper.model;

import static org.junit.Assert.assertEquals;

import com.meituan.android.hplus.ripper.block.BlockMarker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RipperModelTest {

    /** Answers each request at once with "data#n" (n counts the requests it started). */
    private static class CountingModel extends DataModel<String> {
        int requests;

        CountingModel(String key) {
            super(key, new BlockMarker() {
            });
            needInstant(true);
        }

        @Override
        public void onRequestData() {
            requests++;
        }

        void answer() {
            notifyData("data#" + requests);
        }
    }

    private static <T> List<T> collect(RipperModel model, String key, Class<T> type) {
        final List<T> values = new ArrayList<>();
        model.observe(key, type).subscribe(new Action1<T>() {
            @Override
            public void call(T value) {
                values.add(value);
            }
        });
        return values;
    }

    @Test
    public void aModelsDataReachesTheObserversOfItsKeyAndRefreshesTheViews() {
        RipperModel model = new RipperModel();
        CountingModel dataModel = new CountingModel("fetch_net_home_head");
        model.addModel(dataModel);
        List<String> received = collect(model, "fetch_net_home_head", String.class);
        List<Object> updates = collect(model, "update_view", Object.class);

        model.requestModel("fetch_net_home_head");
        dataModel.answer();

        assertEquals(1, dataModel.requests);
        List<String> expected = new ArrayList<>();
        expected.add("data#1");
        assertEquals(expected, received);
        assertEquals(1, updates.size());
    }

    @Test
    public void aRequestWhileOneIsPendingIsDroppedUntilTheDataArrives() {
        RipperModel model = new RipperModel();
        CountingModel dataModel = new CountingModel("fetch_net_poi_data");
        model.addModel(dataModel);

        model.requestModel("fetch_net_poi_data");
        model.requestModel("fetch_net_poi_data");
        assertEquals(1, dataModel.requests);

        dataModel.answer();
        model.requestModel("fetch_net_poi_data");
        assertEquals(2, dataModel.requests);
    }

    @Test
    public void createViewIsSeenByObserversSubscribedBeforeIt() {
        RipperModel model = new RipperModel();
        List<Object> created = collect(model, "create_view", Object.class);
        model.requestCreateView();
        assertEquals(1, created.size());
        assertEquals(null, created.get(0));
    }
}
