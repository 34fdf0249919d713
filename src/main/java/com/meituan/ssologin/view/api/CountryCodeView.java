package com.meituan.ssologin.view.api;

import com.meituan.ssologin.retrofit.IBaseView;
import com.meituan.ssologin.entity.CountryCode;
import java.util.List;

public interface CountryCodeView extends IBaseView {

    void showCountryCodes(List<? extends CountryCode> list, List<String> indexList);
}
