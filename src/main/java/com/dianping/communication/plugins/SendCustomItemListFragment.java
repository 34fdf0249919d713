/*
 * Shows a paged list of shop units of one kind in a dialog, and sends the unit the user taps as a
 * chat message through the host activity's presenter. The fragment tag picks both the unit type
 * sent to the shop API and the kind of message built on click. createLayout reads the tag, starts
 * the first page request, attaches the adapter and registers listeners. The load listener then
 * requests further pages, and each callback adds rows to the shared units list. The host activity
 * must implement IView, because requestUnits casts it without a check.
 */
package com.dianping.communication.plugins;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dianping.apimodel.ShopUnitByTypeApi;
import com.dianping.communication.plugins.cases.CaseIMMessage;
import com.dianping.communication.plugins.physician.PhysicianMessage;
import com.dianping.communication.plugins.taocan.TaoCanIMMessage;
import com.dianping.communication.plugins.tuan.TuanIMMessage;
import com.dianping.communication.ui.SimpleListView;
import com.dianping.dataservice.mapi.CachePolicy;
import com.dianping.dataservice.mapi.MapiModelHandler;
import com.dianping.dataservice.mapi.MapiRequest;
import com.dianping.model.SimpleMsg;
import com.dianping.models.ImSendGroupDo;
import com.dianping.models.ImSendUnitDo;
import com.dianping.parrot.kit.commons.BellKit;
import com.dianping.parrot.kit.generate.MessageTypeGenerate;
import com.dianping.parrot.kit.mvp.IView;
import com.dianping.parrot.kit.widget.fragment.BaseDialogFragment;
import com.dianping.parrot.parrotlib.ParrotManager;
import com.meituan.android.common.statistics.Statistics;
import com.meituan.android.common.statistics.utils.AppUtil;
import com.sankuai.mhotel.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class SendCustomItemListFragment extends BaseDialogFragment {
    private SimpleListView listView;
    /**
     * Grows with every loaded page and is never cleared. The adapter gets this same list, and
     * click positions index into it directly.
     */
    private ArrayList<ImSendUnitDo> units = new ArrayList<>();
    private SendUnitAdapter adapter;
    public View rootView;
    /**
     * Taken from getTag() in createLayout. Both resolveUnitType and sendUnitMessage call equals on
     * it, so it must be non-null before either runs. Tags other than the four known names request
     * type -1 and send nothing.
     */
    private String fragmentTag;
    private int layoutHeight = 0;
    private String title = "";

    private TextView emptyView;

    /**
     * Zero-based page counter, raised only by the load listener and passed unchanged as the
     * request's start value.
     */
    private int pageIndex=0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // dialog takes three fifths of the screen height
        layoutHeight = getResources().getDisplayMetrics().heightPixels / 5 * 3;
    }

    @Override
    public int getLayoutHeight(){
        return layoutHeight;
    }

    @Nullable
    @Override
    public View createLayout(LayoutInflater inflater, @Nullable ViewGroup container) {
        // Must be read before requestUnits below, which resolves the unit type from this tag.
        fragmentTag = getTag();
        if (getArguments() != null) {
            title = getArguments().getString("title");
        }
        // With attachToRoot true, inflate returns the container itself when one is given, so the
        // views below are looked up from the container.
        rootView = inflater.inflate(R.layout.fragment_tuanlistinchat, container, true);
        listView = (SimpleListView) rootView.findViewById(R.id.tuanlist);
        emptyView = (TextView) rootView.findViewById(R.id.empty_tv);

        // The request is issued before the adapter is assigned below. Its success callback calls
        // adapter.setSendUnits, so this order relies on the response arriving after the adapter is
        // set.
        requestUnits(pageIndex);

        adapter = new SendUnitAdapter(getActivity(), units);
        listView.setAdapter(adapter);
        listView.setOnLoadListener(new SimpleListView.OnLoadListener() {
            @Override
            public void onLoad(boolean finished) {
                // request the next page unless loading has finished
                if (!finished){
                    pageIndex++;
                    requestUnits(pageIndex);
                }
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows map one to one onto units, so the position needs no translation.
                ImSendUnitDo isud = units.get(position);
                // Any exception while gathering or writing the click event is printed and
                // swallowed, so the message below is still sent.
                try {
                    if (getActivity() != null) {
                        Map<String, Object> iMOpenMap = new HashMap<String, Object>();
                        iMOpenMap.put("account_id", BellKit.getInstance().getAccountId());
                        iMOpenMap.put("shop_id", ((IView)getActivity()).getPresenter().getShopId());
                        iMOpenMap.put("userid",  ((IView)getActivity()).getPresenter().getUserId());
                        iMOpenMap.put("messagetype", isud.imSendUnitType);
                        iMOpenMap.put("biz_id", isud.bizId);
                        String pageInfokey = AppUtil.generatePageInfoKey(getActivity());
                        Statistics.getChannel("cbg").writeModelClick(pageInfokey,"b_9skowr2k", iMOpenMap ,"c_klntexcw");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                sendUnitMessage(isud);
            }
        });
        ImageView backIV = (ImageView) rootView.findViewById(R.id.left_title_button);
        backIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        TextView chatTV=(TextView)rootView.findViewById(R.id.chattuantitle);
        chatTV.setText(title);
        return rootView;
    }

    /**
     * Each branch builds the tag's message type with a random UUID as message id, and uses bizId
     * as both body and item id. It also sets a jump URL whose unittype comes from the message's
     * own type, then sends through the presenter. A tag matching no branch does nothing.
     */
    public void sendUnitMessage(ImSendUnitDo isud) {
        if (fragmentTag.equals("tuan")) {
            TuanIMMessage message = TuanIMMessage.build().coverImageUrl(isud.imageUrl).tuanName(isud.title).maketPrice(isud.salePrice).oringinPrice(isud.marketPrice);
            message.messageType(MessageTypeGenerate.SEND_TUAN);
            message.messageId(UUID.randomUUID().toString());
            message.messageBody(isud.bizId);
            message.dealID(isud.bizId);
            // The base path ends in "?" and each parameter starts with "&", so the query reads
            // "...bin?&shoptype=...&unittype=...&shopid=...&bizid=...".
            String baseShellPath = ParrotManager.getInstance().getBaseUrl() + "/general/platform/dzim/shell/shop_queryuniturl.bin?";
            message.jumpUrl(baseShellPath + "&shoptype=" + isud.shopType + "&unittype=" + message.getMessageType().getType() + "&shopid=" + ((IView) getActivity()).getPresenter().getShopId() + "&bizid=" + isud.bizId);
            message.tuanTitle("团购信息");
            if(getActivity() instanceof IView)
            ((IView) getActivity()).getPresenter().sendMessage(message);
        } else if (fragmentTag.equals("taocan")) {
            TaoCanIMMessage message = TaoCanIMMessage.build().coverImageUrl(isud.imageUrl).taocanName(isud.title).taocanDes(isud.desc).maketPrice(isud.salePrice).oringinPrice(isud.marketPrice);
            message.messageType(MessageTypeGenerate.SEND_TAOCAN);
            message.messageId(UUID.randomUUID().toString());
            message.messageBody(isud.bizId);
            message.taocanID(isud.bizId);
            String baseShellPath = ParrotManager.getInstance().getBaseUrl() + "/general/platform/dzim/shell/shop_queryuniturl.bin?";
            message.jumpUrl(baseShellPath + "&shoptype=" + isud.shopType + "&unittype=" + message.getMessageType().getType() + "&shopid=" + ((IView) getActivity()).getPresenter().getShopId() + "&bizid=" + isud.bizId);
            message.taocanTitle("套餐信息");
            if(getActivity() instanceof IView)
            ((IView) getActivity()).getPresenter().sendMessage(message);
        } else if (fragmentTag.equals("case")) {
            CaseIMMessage message = CaseIMMessage.build().coverImageUrl(isud.imageUrl).caseDes(isud.desc).caseName(isud.title);
            message.messageType(MessageTypeGenerate.SEND_CASE);
            message.messageId(UUID.randomUUID().toString());
            message.messageBody(isud.bizId);
            message.caseID(isud.bizId);
            String baseShellPath = ParrotManager.getInstance().getBaseUrl() + "/general/platform/dzim/shell/shop_queryuniturl.bin?";
            message.jumpUrl(baseShellPath + "&shoptype=" + isud.shopType + "&unittype=" + message.getMessageType().getType() + "&shopid=" + ((IView) getActivity()).getPresenter().getShopId() + "&bizid=" + isud.bizId);
            message.caseTitle("案例信息");
            if(getActivity() instanceof IView)
            ((IView) getActivity()).getPresenter().sendMessage(message);
        } else if (fragmentTag.equals("physician")) {
            PhysicianMessage message = PhysicianMessage.build().coverImgUrl(isud.imageUrl).physicianDes(isud.desc).physicianName(isud.title);
            message.messageType(MessageTypeGenerate.SEND_PHYSICIAN);
            message.messageId(UUID.randomUUID().toString());
            message.messageBody(isud.bizId);
            message.physicianID(isud.bizId);
            String baseShellPath = ParrotManager.getInstance().getBaseUrl() + "/general/platform/dzim/shell/shop_queryuniturl.bin?";
            message.jumpUrl(baseShellPath + "&shoptype=" + isud.shopType + "&unittype=" + message.getMessageType().getType() + "&shopid=" + ((IView) getActivity()).getPresenter().getShopId() + "&bizid=" + isud.bizId);
            message.physicianTitle("医师信息");
            if(getActivity() instanceof IView)
            ((IView) getActivity()).getPresenter().sendMessage(message);
        }

    }

    /**
     * Starts an asynchronous request and returns the shared list at once, before the page arrives.
     * The returned value therefore holds only what was loaded by earlier callbacks.
     */
    private ArrayList<ImSendUnitDo> requestUnits(int pageIndex) {
        ShopUnitByTypeApi api = new ShopUnitByTypeApi();
        // Caching is off, so every page, including a repeated one, is fetched from the network.
        api.cacheType = CachePolicy.DISABLED;
        api.start = pageIndex;
        // Each page asks for at most 15 units.
        api.limit = 15;
        api.unitType = resolveUnitType();
        api.shopId = ((IView)getActivity()).getPresenter().getShopId();
        api.userId = ((IView)getActivity()).getPresenter().getUserId();
        ParrotManager.getInstance().getService().exec(api.buildUnitByTypeRequest(), new MapiModelHandler<ImSendGroupDo>() {
            @Override
            public void onRequestFinish(MapiRequest<ImSendGroupDo> request, ImSendGroupDo result) {
                // A non-empty page is filtered so that only units whose type equals the requested
                // type are kept. The adapter is then refreshed with the whole accumulated list.
                // Loading is marked unfinished, which lets the list trigger the next page.
                if (result!=null && result.imSendUnits!=null && result.imSendUnits.length>0){
                    for (ImSendUnitDo isud : result.imSendUnits) {
                        int resloveUnitType=resolveUnitType();
                        if (isud.imSendUnitType==resloveUnitType)
                            units.add(isud);
                    }
                    adapter.setSendUnits(units);
                    listView.setLoadFinished(false);
                }else if (units.size()!=0){
                    listView.setLoadFinished(true);
                }else{
                    listView.setLoadFinished(true);
                    showEmptyText();
                }
            }

            @Override
            public void onRequestFailed(MapiRequest<ImSendGroupDo> request, SimpleMsg error) {
                if (units.size()==0){
                    showEmptyText();
                }
                listView.setLoadFinished(true);
            }
        });
        return units;
    }
    /**
     * Only makes the empty text visible. No code here hides it again.
     */
    private void showEmptyText(){
        emptyView.setVisibility(View.VISIBLE);
    }

    /**
     * Maps the tag to the unit type used both as the request parameter and as the result filter.
     * For example, "case" gives 4 and "physician" gives 7, while an unknown tag gives -1.
     */
    private int resolveUnitType(){
        int unitType=-1;
        if (fragmentTag.equals("tuan")) {
            unitType = 6;
        } else if (fragmentTag.equals("taocan")) {
            unitType = 3;
        } else if (fragmentTag.equals("case")) {
            unitType = 4;
        } else if (fragmentTag.equals("physician")) {
            unitType = 7;
        }
        return unitType;
        }


}
