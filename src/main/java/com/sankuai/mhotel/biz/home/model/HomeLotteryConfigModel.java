/*
 * Serializable holder for one lottery campaign's display setup: an id and name, an app image link,
 * start and end times, and a result screen made of an image, a text and two buttons, each with its
 * own label and link. Fields are read and written only through plain getters and setters with no
 * checks. The three long setters first offer the call to PatchProxy and return early if it is
 * dispatched there.
 */
package com.sankuai.mhotel.biz.home.model;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.bean.NoProguard;

import java.io.Serializable;

@NoProguard
public class HomeLotteryConfigModel implements Serializable{


    /**
     * Static hook passed to the PatchProxy checks in setId, setStartTime and setEndTime.
     */
    public static com.meituan.robust.ChangeQuickRedirect changeQuickRedirect;
    private long id;
    private String name;
    private String appImgUrl;
    /**
     * Start and end are stored exactly as given. Nothing here orders them or checks that end
     * follows start, so end can be earlier than start if the incoming data says so.
     */
    private long startTime;
    private long endTime;
    private String resultImgUrl;
    private String resultText;
    /**
     * Each result button pairs a label with a link. The setters accept null independently, so a
     * button may have a label without a link.
     */
    private String resultLeftBtnText;
    private String resultLeftBtnUrl;
    private String resultRightBtnText;
    private String resultRightBtnUrl;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        if (PatchProxy.isSupport(new Object[]{id},this,changeQuickRedirect,false, "71effb4e90f10317df0310b3d2f03e13",4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{id},this,changeQuickRedirect,false, "71effb4e90f10317df0310b3d2f03e13");
            // Returning here skips the field write, so the patched handler alone decides whether
            // id changes.
            return;
        }
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAppImgUrl() {
        return appImgUrl;
    }

    public void setAppImgUrl(String appImgUrl) {
        this.appImgUrl = appImgUrl;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        if (PatchProxy.isSupport(new Object[]{startTime},this,changeQuickRedirect,false, "1da83297378ca18c70f908fe780bb4d1",4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{startTime},this,changeQuickRedirect,false, "1da83297378ca18c70f908fe780bb4d1");
            return;
        }
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        if (PatchProxy.isSupport(new Object[]{endTime},this,changeQuickRedirect,false, "5a21ae0f13ec3ec8b5cc59e329ee4e6a",4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{endTime},this,changeQuickRedirect,false, "5a21ae0f13ec3ec8b5cc59e329ee4e6a");
            return;
        }
        this.endTime = endTime;
    }

    public String getResultImgUrl() {
        return resultImgUrl;
    }

    public void setResultImgUrl(String resultImgUrl) {
        this.resultImgUrl = resultImgUrl;
    }

    public String getResultText() {
        return resultText;
    }

    public void setResultText(String resultText) {
        this.resultText = resultText;
    }

    public String getResultLeftBtnText() {
        return resultLeftBtnText;
    }

    public void setResultLeftBtnText(String resultLeftBtnText) {
        this.resultLeftBtnText = resultLeftBtnText;
    }

    public String getResultLeftBtnUrl() {
        return resultLeftBtnUrl;
    }

    public void setResultLeftBtnUrl(String resultLeftBtnUrl) {
        this.resultLeftBtnUrl = resultLeftBtnUrl;
    }

    public String getResultRightBtnText() {
        return resultRightBtnText;
    }

    public void setResultRightBtnText(String resultRightBtnText) {
        this.resultRightBtnText = resultRightBtnText;
    }

    public String getResultRightBtnUrl() {
        return resultRightBtnUrl;
    }

    public void setResultRightBtnUrl(String resultRightBtnUrl) {
        this.resultRightBtnUrl = resultRightBtnUrl;
    }
}
