/*
 * Builds the hotel basic-info section in either an editable or a read-only layout and fills its
 * lines from a PoiBaseInfoModel. The constructor fixes the mode. initViews looks up the seven
 * lines by id and attaches validators in edit mode only. setPoiBaseInfoModel pushes the phone info
 * into the contact validators and writes each line's "field" value. It takes the city name from
 * the model, or reverse-geocodes the coordinates when the model carries none. The other setters
 * let the host attach click listeners and text watchers to single lines.
 */
package com.sankuai.mhotel.biz.hotelinfo.basicinfo;

import android.content.Context;
import android.location.Location;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.meituan.android.common.locate.AddressResult;
import com.meituan.android.common.locate.GeoCoderImplRetrofit;
import com.meituan.android.common.locate.MtLocation;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.egg.bean.hotelinfo.PoiBaseInfoModel;
import com.sankuai.mhotel.egg.bean.hotelinfo.PoiBasePhoneInfo;
import com.sankuai.mhotel.egg.component.forms.EditTextLine;
import com.sankuai.mhotel.egg.component.forms.Line;
import com.sankuai.mhotel.egg.component.forms.Section;
import com.sankuai.mhotel.egg.component.forms.ValueHolder;
import com.sankuai.mhotel.egg.service.locate.City;
import com.sankuai.mhotel.egg.utils.ResourceUtils;
import com.sankuai.model.CollectionUtils;

import java.util.List;

public class BasicInfoHomeSection extends Section {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * TAG is also the provider name of the Location built in setCityName.
     */
    private static final String TAG = "BasicInfoHomeSection";
    protected Line addressLine;
    protected Line cityLine;
    /**
     * Set once in the constructor; it picks the layout and decides whether validators are
     * attached.
     */
    private boolean editable;
    protected Line introLine;
    protected Line locationLine;
    protected Line contactsLine;
    protected Line operatingStateLine;
    /**
     * Labels indexed by the model's close status, loaded from resources in the constructor.
     */
    private String[] operatingStates;
    protected Line poiNameLine;

    /**
     * Section type code reported to the Section base; this section always reports 0.
     */
    @Override// com.sankuai.mhotel.egg.component.forms.Section
    public int getType() {
        return 0;
    }

    public BasicInfoHomeSection(Context context, boolean editable) {
        super(context);
        Object[] objArr = {context, new Byte(editable ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect = BasicInfoHomeSection.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "1cfb85554d23a5898bb8d92db52e1f9e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "1cfb85554d23a5898bb8d92db52e1f9e");
            return;
        }
        // Both fields are assigned before inflation, so anything triggered by inflate or
        // onFinishInflate already sees the mode and the labels.
        this.editable = editable;
        this.operatingStates = ResourceUtils.getStringArray(R.array.mh_array_hotelinfo_operating_state);
        inflate(context, editable ? R.layout.mh_basicinfo_forms_section_edit_view : R.layout.mh_basicinfo_forms_section_read_view, this);
        // This view is built in code rather than inflated from XML, so Android does not call
        // onFinishInflate on this root; it is called here by hand.
        onFinishInflate();
    }

    @Override // com.sankuai.mhotel.egg.component.forms.Section
    public void initViews(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect = BasicInfoHomeSection.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "f2f2773ed736d302aa62db9a26538ad0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "f2f2773ed736d302aa62db9a26538ad0");
            return;
        }
        super.initViews(context);
        // Each line found here is later used without a null check, so the edit and read layouts
        // must both contain all seven ids.
        this.poiNameLine = findLine(R.id.baseinfo_line_poi_name);
        this.locationLine = findLine(R.id.baseinfo_line_poi_location);
        this.cityLine = findLine(R.id.baseinfo_line_poi_city);
        this.addressLine = findLine(R.id.baseinfo_line_poi_address);
        this.operatingStateLine = findLine(R.id.baseinfo_line_operating_state);
        this.contactsLine = findLine(R.id.baseinfo_line_poi_contact);
        this.introLine = findLine(R.id.baseinfo_line_poi_intro);
        // Validators are attached only in edit mode. The read layout gets none, which also makes
        // setModelToValidator return at once there.
        if (this.editable) {
            this.poiNameLine.addValidator(new BasicInfoValidators.PoiNameValidator(this.poiNameLine));
            this.locationLine.addValidator(new BasicInfoValidators.LocationValidator(this.locationLine));
            this.addressLine.addValidator(new BasicInfoValidators.AddressFirstValidator(this.addressLine));
            this.addressLine.addValidator(new BasicInfoValidators.AddressSecondValidator(this.addressLine));
            // The contact validators take no line; those that are PhoneInfoValidator instances get
            // their data later through setModelToValidator.
            this.contactsLine.addValidator(new BasicInfoValidators.ContactsFirstValidator());
            this.contactsLine.addValidator(new BasicInfoValidators.ContactsSecondValidator());
            this.contactsLine.addValidator(new BasicInfoValidators.ContactsThirdValidator());
            this.contactsLine.addValidator(new BasicInfoValidators.ContactsFourthValidator());
            this.contactsLine.addValidator(new BasicInfoValidators.ContactsFifthValidator());
            this.contactsLine.addValidator(new BasicInfoValidators.ContactsSixthValidator());
            this.contactsLine.addValidator(new BasicInfoValidators.ContactsSeventhValidator());
            this.contactsLine.addValidator(new BasicInfoValidators.ContactsEighthValidator());
            this.contactsLine.addValidator(new BasicInfoValidators.ContactsNinthValidator());
            this.contactsLine.addValidator(new BasicInfoValidators.ContactsTenthValidator());
            this.introLine.addValidator(new BasicInfoValidators.IntroFirstValidator(this.introLine));
            this.introLine.addValidator(new BasicInfoValidators.IntroSecondValidator(this.introLine));
        }
    }

    public void setPoiBaseInfoModel(PoiBaseInfoModel poiBaseInfoModel) {
        Object[] objArr = {poiBaseInfoModel};
        ChangeQuickRedirect changeQuickRedirect = BasicInfoHomeSection.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "b3090c77f63af5ed5e0e73ff4c0cfc79", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "b3090c77f63af5ed5e0e73ff4c0cfc79");
        } else if (poiBaseInfoModel == null) {
        } else {
            // Runs before the lines are filled, so the contact validators hold the same phone info
            // that the contacts line is given below. A null model leaves every line unchanged.
            setModelToValidator(poiBaseInfoModel.getPhone());
            // Null or empty names become an empty string, so the line never receives null.
            this.poiNameLine.setValue("field", TextUtils.isEmpty(poiBaseInfoModel.getPointName()) ? "" : poiBaseInfoModel.getPointName());
            // Longitude comes first: longitude 121.47 and latitude 31.23 give "121.47, 31.23".
            this.locationLine.setValue("field", poiBaseInfoModel.getTransLongitude() + ", " + poiBaseInfoModel.getTransLatitude());
            setCityName(poiBaseInfoModel);
            this.addressLine.setValue("field", TextUtils.isEmpty(poiBaseInfoModel.getAddress()) ? "" : poiBaseInfoModel.getAddress());
            // Close status indexes the label array, and a value outside 0 to length-1 clears the
            // line. With three labels, a status of 3 or -1 shows an empty string.
            if (this.operatingStates != null && poiBaseInfoModel.getCloseStatus() >= 0 && poiBaseInfoModel.getCloseStatus() < this.operatingStates.length) {
                this.operatingStateLine.setValue("field", this.operatingStates[poiBaseInfoModel.getCloseStatus()]);
            } else {
                this.operatingStateLine.setValue("field", "");
            }
            // The contacts line type depends on the inflated layout, and a line of any other type
            // gets no phone info here.
            if (this.contactsLine instanceof BasicInfoPlainMultiLine) {
                ((BasicInfoPlainMultiLine) this.contactsLine).setPoiBasePhoneInfo(poiBaseInfoModel.getPhone());
            } else if (this.contactsLine instanceof BasicInfoSelectorMultiLine) {
                ((BasicInfoSelectorMultiLine) this.contactsLine).setPoiBasePhoneInfo(poiBaseInfoModel.getPhone());
            }
            this.introLine.setValue("field", TextUtils.isEmpty(poiBaseInfoModel.getIntroInfo()) ? "" : poiBaseInfoModel.getIntroInfo());
        }
    }

    /**
     * The model is used without a null check, so callers must pass a non-null model;
     * setPoiBaseInfoModel checks for null before calling this.
     */
    public void setCityName(PoiBaseInfoModel poiBaseInfoModel) {
        Object[] objArr = {poiBaseInfoModel};
        ChangeQuickRedirect changeQuickRedirect = BasicInfoHomeSection.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "d5d9e8f8d22626e6e0d1e6e6f25c4d55", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "d5d9e8f8d22626e6e0d1e6e6f25c4d55");
            return;
        }
        String name = "";
        // A city name stored in the model wins; otherwise the name is derived from the model's
        // coordinates.
        if (poiBaseInfoModel.isSettedCityName()) {
            name = poiBaseInfoModel.getCityName();
        } else {
            Location location = new Location(TAG);
            location.setLongitude(poiBaseInfoModel.getTransLongitude());
            location.setLatitude(poiBaseInfoModel.getTransLatitude());
            // If geocoding fails, this is the name of City.DEFAULT.
            name = getCityFromLocation(location).name;
        }
        this.cityLine.setValue("field", name);
    }

    /**
     * Reverse-geocodes the location and builds a City from the result's city name and id. The
     * geocoder call runs inline on the caller's thread. Any exception, including one raised by a
     * null result, falls back to City.DEFAULT.
     */
    private City getCityFromLocation(Location location) {
        Object[] objArr = {location};
        ChangeQuickRedirect changeQuickRedirect = BasicInfoHomeSection.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "e380fa228933878153e94bf813b618ea", 4611686018427387904L)) {
            return (City) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "e380fa228933878153e94bf813b618ea");
        }
        GeoCoderImplRetrofit geoCoder = new GeoCoderImplRetrofit();
        try {
            AddressResult addressResult = geoCoder.getAddress(new MtLocation(location));
            return new City(addressResult.getCity(), addressResult.getCityId());
        } catch (Exception e) {
            return City.DEFAULT;
        }
    }

    /**
     * Each listener setter forwards to one line. The lines are assigned in initViews and are null
     * before it runs.
     */
    public void setLocationClickListener(View.OnClickListener listener) {
        Object[] objArr = {listener};
        ChangeQuickRedirect changeQuickRedirect = BasicInfoHomeSection.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "e4a47a73bbd6c0816a5549450efab700", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "e4a47a73bbd6c0816a5549450efab700");
        } else {
            this.locationLine.setOnClickListener(listener);
        }
    }

    public void setOperatingStateClickListener(View.OnClickListener listener) {
        Object[] objArr = {listener};
        ChangeQuickRedirect changeQuickRedirect = BasicInfoHomeSection.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "19c6ec0159ac3e29d076e04d077662d8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "19c6ec0159ac3e29d076e04d077662d8");
        } else {
            this.operatingStateLine.setOnClickListener(listener);
        }
    }

    public void setContactsClickListener(View.OnClickListener listener) {
        Object[] objArr = {listener};
        ChangeQuickRedirect changeQuickRedirect = BasicInfoHomeSection.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "a6ffa1a2abcb45bb15f408a2c1cedc37", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "a6ffa1a2abcb45bb15f408a2c1cedc37");
        } else {
            this.contactsLine.setOnClickListener(listener);
        }
    }

    /**
     * The watcher is attached only if the name line is an EditTextLine; otherwise it is dropped
     * without error. The address and intro setters below follow the same rule.
     */
    public void setPoiNameTextWatcher(TextWatcher watcher) {
        Object[] objArr = {watcher};
        ChangeQuickRedirect changeQuickRedirect = BasicInfoHomeSection.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "a93a0ab27cba3eefcb14c68b6f001f1d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "a93a0ab27cba3eefcb14c68b6f001f1d");
        } else if (!(this.poiNameLine instanceof EditTextLine)) {
        } else {
            ((EditTextLine) this.poiNameLine).addTextChangedListener(watcher);
        }
    }

    public void setAddressTextWatcher(TextWatcher watcher) {
        Object[] objArr = {watcher};
        ChangeQuickRedirect changeQuickRedirect = BasicInfoHomeSection.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "3523b3629ad757504efef0a59b9e2b78", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "3523b3629ad757504efef0a59b9e2b78");
        } else if (!(this.addressLine instanceof EditTextLine)) {
        } else {
            ((EditTextLine) this.addressLine).addTextChangedListener(watcher);
        }
    }

    public void setIntroTextWatcher(TextWatcher watcher) {
        Object[] objArr = {watcher};
        ChangeQuickRedirect changeQuickRedirect = BasicInfoHomeSection.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "528b9b32252c753a8867c3aba645dbbe", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "528b9b32252c753a8867c3aba645dbbe");
        } else if (!(this.introLine instanceof EditTextLine)) {
        } else {
            ((EditTextLine) this.introLine).addTextChangedListener(watcher);
        }
    }

    /**
     * Hands the phone info to each contact validator that is a PhoneInfoValidator and skips all
     * others. It can also be called alone to refresh the validators without rewriting the lines.
     */
    public void setModelToValidator(PoiBasePhoneInfo phoneInfo) {
        Object[] objArr = {phoneInfo};
        ChangeQuickRedirect changeQuickRedirect = BasicInfoHomeSection.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "087fd14a36ab20ca71ae5bde0bdfac40", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "087fd14a36ab20ca71ae5bde0bdfac40");
            return;
        }
        List<ValueHolder> list = this.contactsLine.getValidators();
        // An empty validator list, as in read mode, ends the call.
        if (CollectionUtils.isEmpty(list)) {
            return;
        }
        for (ValueHolder error : list) {
            if (error != null && (error instanceof PhoneInfoValidator)) {
                ((PhoneInfoValidator) error).setPhoneInfo(phoneInfo);
            }
        }
    }
}
