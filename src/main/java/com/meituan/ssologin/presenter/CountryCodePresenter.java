/*
 * Builds the dialing-code list from every InterCode constant and gives each entry an index letter
 * taken from the pinyin of its Chinese name. It collects the distinct letters, sorts both lists
 * and passes them to the view in one call.
 */
package com.meituan.ssologin.presenter;

import com.meituan.ssologin.entity.CountryCode;
import com.meituan.ssologin.entity.InterCode;
import com.meituan.ssologin.view.api.CountryCodeView;

import net.sourceforge.pinyin4j.PinyinHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CountryCodePresenter extends BasePresenter {
    private CountryCodeView view;

    public CountryCodePresenter(CountryCodeView view) {
        this.view = view;
    }


    public void loadCountryCodes() {
        try {
            List<CountryCode> countryCodes = new ArrayList<>();
            final List<String> pyFirstList = new ArrayList<>();
            for (InterCode interCode : InterCode.values()) {
                // index letter: upper-cased first letter of the pinyin of the Chinese name's first character
                CountryCode code = new CountryCode(interCode.getEn_name(), interCode.getCh_name(), interCode.getCode(), String.valueOf(PinyinHelper.toHanyuPinyinStringArray(interCode.getCh_name().charAt(0))[0].charAt(0)).toUpperCase());
                countryCodes.add(code);
                // contains keeps the letter list free of duplicates; for example, two names whose
                // first pinyin begins with A add only one "A".
                if (!pyFirstList.contains(code.getPyFirst())) {
                    pyFirstList.add(code.getPyFirst());
                }
            }
            // Sorting the distinct letters alphabetically gives the index the same order as the
            // sorted entries below.
            Collections.sort(pyFirstList);
            // Collections.sort is stable, so entries that share a letter keep their InterCode
            // declaration order.
            Collections.sort(countryCodes, new Comparator<CountryCode>() {
                @Override
                public int compare(CountryCode o1, CountryCode o2) {
                    return o1.getPyFirst().compareToIgnoreCase(o2.getPyFirst());
                }
            });
            view.showCountryCodes(countryCodes,pyFirstList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
