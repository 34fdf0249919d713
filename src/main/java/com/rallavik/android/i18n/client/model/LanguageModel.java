/*
 * Describes supported languages: a map from region key to the locales allowed there, a list of
 * locales with display names, and a list of locale groups. Every class here is both Parcelable and
 * Serializable. Each one pairs writeToParcel with a readFromParcel method and a Parcel constructor
 * that must read fields in the same order. The outer parcel holds a region count, then a key and a
 * nested parcelable for each region, then the two typed lists.
 */
package com.rallavik.android.i18n.client.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Keep
public class LanguageModel implements Parcelable, Serializable {

    public static final String DEFAULT_INIT_REGION = "INIT_REGION";

    /**
     * Entries are written in the map's iteration order and read back into a HashMap, so no region
     * order survives a parcel round trip.
     */
    public Map<String, SupportLocale> supportRegions;

    public List<LocaleInfo> supportLocales;

    public List<LocaleMappingConfig> localeMappings;

    public static final Creator<LanguageModel> CREATOR = new Creator<LanguageModel>() {
        @Override
        public LanguageModel createFromParcel(final Parcel in) {
            return new LanguageModel(in);
        }

        @Override
        public LanguageModel[] newArray(final int size) {
            return new LanguageModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // supportRegions must be non-null here. Its size goes first so the reader knows how many
        // key/value pairs follow; an empty map writes just 0.
        dest.writeInt(this.supportRegions.size());
        for (Map.Entry<String, SupportLocale> entry : supportRegions.entrySet()) {
            dest.writeString(entry.getKey());
            // writeParcelable records the value's class name, which is why the readers pass
            // SupportLocale's class loader to readParcelable.
            dest.writeParcelable(entry.getValue(), flags);
        }
        // writeTypedList writes a count, or -1 for a null list, then each element.
        // createTypedArrayList on the read side turns -1 back into null.
        dest.writeTypedList(supportLocales);
        dest.writeTypedList(localeMappings);
    }

    public void readFromParcel(final Parcel source) {
        // Replaces any existing contents. The map is sized from the stored count: a count of 2
        // reads two key/value pairs, then the two lists.
        final int supportRegionSize = source.readInt();
        this.supportRegions = new HashMap<>(supportRegionSize);
        for (int i = 0; i < supportRegionSize; i++) {
            String key = source.readString();
            SupportLocale value = source.readParcelable(SupportLocale.class.getClassLoader());
            this.supportRegions.put(key, value);
        }
        this.supportLocales = source.createTypedArrayList(LocaleInfo.CREATOR);
        this.localeMappings = source.createTypedArrayList(LocaleMappingConfig.CREATOR);

    }

    public LanguageModel() {
    }

    /**
     * Uses the same reading sequence as readFromParcel. Both must change together with
     * writeToParcel.
     */
    protected LanguageModel(final Parcel in) {
        final int supportRegionSize = in.readInt();
        this.supportRegions = new HashMap<>(supportRegionSize);
        for (int i = 0; i < supportRegionSize; i++) {
            String key = in.readString();
            SupportLocale value = in.readParcelable(SupportLocale.class.getClassLoader());
            this.supportRegions.put(key, value);
        }
        this.supportLocales = in.createTypedArrayList(LocaleInfo.CREATOR);
        this.localeMappings = in.createTypedArrayList(LocaleMappingConfig.CREATOR);
    }

    @Keep
    public static class SupportLocale implements Parcelable, Serializable {

        /**
         * Locale codes for one region, written and read as a string list, so a null list
         * round-trips as null.
         */
        public List<String> supportLocales;

        public static final Creator<SupportLocale> CREATOR = new Creator<SupportLocale>() {
            @Override
            public SupportLocale createFromParcel(final Parcel in) {
                return new SupportLocale(in);
            }

            @Override
            public SupportLocale[] newArray(final int size) {
                return new SupportLocale[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(final Parcel dest, final int flags) {
            dest.writeStringList(this.supportLocales);
        }

        public void readFromParcel(final Parcel source) {
            this.supportLocales = source.createStringArrayList();
        }

        public SupportLocale() {
        }

        protected SupportLocale(final Parcel in) {
            this.supportLocales = in.createStringArrayList();
        }
    }

    @Keep
    public static class LocaleInfo implements Parcelable, Serializable {

        public String locale;

        public String localizedDisplayName;

        public static final Creator<LocaleInfo> CREATOR = new Creator<LocaleInfo>() {
            @Override
            public LocaleInfo createFromParcel(final Parcel in) {
                return new LocaleInfo(in);
            }

            @Override
            public LocaleInfo[] newArray(final int size) {
                return new LocaleInfo[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(final Parcel dest, final int flags) {
            // The order (locale, then display name) matches readFromParcel and the Parcel
            // constructor.
            dest.writeString(this.locale);
            dest.writeString(this.localizedDisplayName);
        }

        public void readFromParcel(final Parcel source) {
            this.locale = source.readString();
            this.localizedDisplayName = source.readString();
        }

        /**
         * Builds a new two-entry map keyed by the field names. For example, locale "en" with
         * display name "English" gives {locale=en, localizedDisplayName=English}; null fields
         * become null values.
         */
        public Map<String, String> convert2Map() {
            Map<String, String> map = new HashMap<>();
            map.put("locale", locale);
            map.put("localizedDisplayName", localizedDisplayName);
            return map;
        }

        public LocaleInfo() {
        }

        protected LocaleInfo(final Parcel in) {
            this.locale = in.readString();
            this.localizedDisplayName = in.readString();
        }
    }

    @Keep
    public static class LocaleMappingConfig implements Parcelable, Serializable {

        public List<String> locales;

        public static final Creator<LocaleMappingConfig> CREATOR = new Creator<LocaleMappingConfig>() {
            @Override
            public LocaleMappingConfig createFromParcel(final Parcel in) {
                return new LocaleMappingConfig(in);
            }

            @Override
            public LocaleMappingConfig[] newArray(final int size) {
                return new LocaleMappingConfig[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(final Parcel dest, final int flags) {
            // Written as a plain string list; createStringArrayList on the read side restores it,
            // including a null list as null.
            dest.writeStringList(this.locales);
        }

        public void readFromParcel(final Parcel source) {
            this.locales = source.createStringArrayList();
        }

        public LocaleMappingConfig() {
        }

        protected LocaleMappingConfig(final Parcel in) {
            this.locales = in.createStringArrayList();
        }
    }
}
