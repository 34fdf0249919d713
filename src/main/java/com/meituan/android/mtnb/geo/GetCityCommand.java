/*
 * Answers the web page's city query with a CityResponse whose status is 0, whose message is "ok"
 * and whose payload is a City. The City values come from the hosting activity when it implements
 * OnGetCityListener, and otherwise from the listener registered globally with MTNB. The incoming
 * message is set to status 10 before the response is returned.
 */
package com.meituan.android.mtnb.geo;

import com.meituan.android.mtnb.JsAbstractWebviewCodeCommand;
import com.meituan.android.mtnb.MTNB;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import com.meituan.android.mtnb.JsMessage;

public class GetCityCommand extends JsAbstractWebviewCodeCommand {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    protected Object onExecute(JsMessage message) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, false, 10018)) {
            return PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, false, 10018);
        }
        message.setStatus(10);
        CityResponse res = new CityResponse(this);
        res.status = 0;
        res.message = "ok";
        res.data = getCity();
        return res;
    }

    /**
     * Fills a City from exactly one listener, and the activity wins over MTNB's global listener.
     * When neither listener exists, both ids stay 0 and both names stay null.
     */
    private City getCity() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10019)) {
            return (City) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10019);
        }
        City data = new City(this);
        OnGetCityListener listener;
        // getJsBridge() is checked for null first, so a command without a bridge falls through to
        // the global listener instead of throwing.
        if (getJsBridge() != null && (getJsBridge().getActivity() instanceof OnGetCityListener)) {
            listener = (OnGetCityListener) getJsBridge().getActivity();
            data.cityId = listener.getCurCityId();
            data.locCityId = listener.getLocCityId();
            data.cityName = listener.getCurCityName();
            data.locCityName = listener.getLocCityName();
        } else {
            listener = MTNB.getCityListener();
            if (listener != null) {
                data.cityId = listener.getCurCityId();
                data.locCityId = listener.getLocCityId();
                data.cityName = listener.getCurCityName();
                data.locCityName = listener.getLocCityName();
            }
        }
        return data;
    }

    /**
     * City payload of the response. cityId and cityName are filled from getCurCityId and
     * getCurCityName, and locCityId and locCityName from getLocCityId and getLocCityName.
     */
    public static class City {
        int cityId;
        int locCityId;
        String cityName;
        String locCityName;
        /**
         * The command that created this object, set once in the constructor.
         */
        final GetCityCommand command;

        City(GetCityCommand command) {
            this.command = command;
        }
    }

    /**
     * The object onExecute returns. Its status and message are fixed at 0 and "ok" even when no
     * listener supplied any city data.
     */
    public static class CityResponse {
        int status;
        String message;
        City data;
        final GetCityCommand command;

        CityResponse(GetCityCommand command) {
            this.command = command;
        }
    }
}
