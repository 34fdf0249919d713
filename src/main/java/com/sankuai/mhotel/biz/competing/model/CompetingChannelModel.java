/*
 * Response model for the channel selector, parsed from JSON by convert through the shared Gson. It
 * holds the channel entries, the selected channel type, and a status and message. getData returns
 * a new filtered list instead of the stored one, so callers see only entries with a usable name,
 * and changes to the returned list do not reach the model.
 */
package com.sankuai.mhotel.biz.competing.model;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.meituan.hotel.lisper.detail.DetailViewModel;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.bean.NoProguard;
import com.sankuai.mhotel.egg.service.net.retrofit.base.ConvertData;
import com.sankuai.model.CollectionUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import com.sankuai.mhotel.egg.service.json.MHotelGsonProvider;

@NoProguard
public class CompetingChannelModel extends DetailViewModel implements ConvertData<CompetingChannelModel> {
    public static ChangeQuickRedirect changeQuickRedirect;
    private List<CompetingChannelDataItemModel> data;
    private String message;
    private int selectedChannelType;
    private int status;

    public CompetingChannelModel() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "020b8eb0dfa1ccd523b15b64f82ff30a", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "020b8eb0dfa1ccd523b15b64f82ff30a", new Class[0], Void.TYPE);
        }
    }

    /**
     * Returns a new parsed instance and leaves this one unchanged.
     */
    @Override
    public CompetingChannelModel convert(JsonElement jsonElement) throws IOException {
        return PatchProxy.isSupport(new Object[]{jsonElement}, this, changeQuickRedirect, false, "62d44489d8f4ddfbd47f0a10918d770d", 4611686018427387904L, new Class[]{JsonElement.class}, CompetingChannelModel.class) ? (CompetingChannelModel) PatchProxy.accessDispatch(new Object[]{jsonElement}, this, changeQuickRedirect, false, "62d44489d8f4ddfbd47f0a10918d770d", new Class[]{JsonElement.class}, CompetingChannelModel.class) : MHotelGsonProvider.getInstance().get().fromJson(jsonElement, CompetingChannelModel.class);
    }

    public List<CompetingChannelDataItemModel> getData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "219e4378b7747f9be5c7f08ba2cea070", 4611686018427387904L, new Class[0], List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "219e4378b7747f9be5c7f08ba2cea070", new Class[0], List.class);
        }
        // A null or empty stored list gives a fresh empty list.
        if (CollectionUtils.isEmpty(this.data)) {
            return new ArrayList();
        }
        ArrayList arrayList = new ArrayList();
        // Null entries are skipped, and so are entries whose name is null, empty or only
        // whitespace. Example: names "A", " " and null keep only the "A" entry, as the same
        // object.
        for (CompetingChannelDataItemModel competingChannelDataItemModel : this.data) {
            if (competingChannelDataItemModel != null) {
                String channelName = competingChannelDataItemModel.getChannelName();
                if (!TextUtils.isEmpty(channelName) && !TextUtils.isEmpty(channelName.trim())) {
                    arrayList.add(competingChannelDataItemModel);
                }
            }
        }
        return arrayList;
    }

    public String getMessage() {
        return this.message;
    }

    public int getSelectedChannelType() {
        return this.selectedChannelType;
    }

    public int getStatus() {
        return this.status;
    }

    public void setData(List<CompetingChannelDataItemModel> list) {
        this.data = list;
    }

    /**
     * Replaces the parsed value. Nothing here checks that the type matches an entry in the list.
     */
    public void setSelectedChannelType(int i) {
        this.selectedChannelType = i;
    }
}
