/*
 * Response model with a code, a message and a Data payload, where Data holds a version string plus
 * lists of LoginType and Problem entries. Gson's @SerializedName maps the snake_case JSON keys
 * onto the list fields and onto extraParam. Each nested class is Parcelable so it can be passed
 * between Android components, and each one's Parcel constructor must read fields in the same order
 * that its writeToParcel writes them. Data hands its list contents to the nested CREATORs, while
 * CompassData itself is not Parcelable.
 */
package com.meituan.passport.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.meituan.passport.utils.Utils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class CompassData {

    public static ChangeQuickRedirect changeQuickRedirect;
    public int code;
    public Data data;
    public String message;

    /**
     * One problem entry; its four fields are parcelled in the fixed order name, title, url, show.
     */
    public static class Problem implements Parcelable {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String name;
        public String title;
        public String url;
        public boolean show;

        /**
         * Reads fields in exactly the order writeToParcel writes them, and swapping the order on
         * one side alone would shift every later read. When a patch handles the call, it returns
         * early and the fields keep their defaults, null and false.
         */
        public Problem(Parcel in) {
            if (PatchProxy.isSupport(new Object[]{in}, this, changeQuickRedirect, false, "255316a2f82fb52f3ebd71c348415a1d", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{in}, this, changeQuickRedirect, false, "255316a2f82fb52f3ebd71c348415a1d");
                return;
            }
            name = in.readString();
            title = in.readString();
            url = in.readString();
            // show travels as a single byte, and any non-zero byte reads back as true: 1 gives
            // true, 0 gives false.
            show = in.readByte() != 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            if (PatchProxy.isSupport(new Object[]{dest, flags}, this, changeQuickRedirect, false, "0b6c5227f7745b40991ee3ba926d56b3", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{dest, flags}, this, changeQuickRedirect, false, "0b6c5227f7745b40991ee3ba926d56b3");
                return;
            }
            dest.writeString(name);
            dest.writeString(title);
            dest.writeString(url);
            // Writes 1 for true and 0 for false, which the constructor's non-zero test turns back
            // into the same boolean.
            dest.writeByte((byte) (show ? 1 : 0));
        }

        @Override
        public int describeContents() {
            // Returning 0 reports that the parcel holds no file descriptors.
            return 0;
        }

        /**
         * The Parcelable contract looks up this public static CREATOR field, and Data also passes
         * it to createTypedArrayList to rebuild each Problem.
         */
        public static final Creator<Problem> CREATOR = new Creator<Problem>() {
            // An instance field of the anonymous creator, separate from Problem's static
            // changeQuickRedirect; the createFromParcel hook checks this one.
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public Problem createFromParcel(Parcel in) {
                if (PatchProxy.isSupport(new Object[]{in}, this, changeQuickRedirect, false, "292539051a5be0c10bd93466ae70bcdc", 4611686018427387904L)) {
                    return (Problem) PatchProxy.accessDispatch(new Object[]{in}, this, changeQuickRedirect, false, "292539051a5be0c10bd93466ae70bcdc");
                }
                return new Problem(in);
            }

            @Override
            public Problem[] newArray(int size) {
                // Allocates an array of the requested size filled with nulls, as the Creator
                // contract expects.
                return new Problem[size];
            }
        };

        @Override
        public String toString() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "94b950b2d614723185bca6f7c75985cf", 4611686018427387904L)) {
                return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "94b950b2d614723185bca6f7c75985cf");
            }
            // Every value, even the boolean show, is wrapped in single quotes, so a null string
            // prints as 'null'.
            return "Problem{" +
                    "name='" + name + '\'' +
                    ", title='" + title + '\'' +
                    ", url='" + url + '\'' +
                    ", show='" + show + '\'' +
                    '}';
        }
    }


    /**
     * One login option; name and extraParam are parcelled in that order, and extraParam comes from
     * the JSON key extra_param.
     */
    public static class LoginType implements Parcelable {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String name;
        @SerializedName("extra_param")
        public String extraParam;

        public LoginType(Parcel in) {
            if (PatchProxy.isSupport(new Object[]{in}, this, changeQuickRedirect, false, "df2ca8535201dcd178ffe7d3d792e414", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{in}, this, changeQuickRedirect, false, "df2ca8535201dcd178ffe7d3d792e414");
                return;
            }
            // Matches the order in writeToParcel, name then extraParam; when a patch is active,
            // both stay null.
            name = in.readString();
            extraParam = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            if (PatchProxy.isSupport(new Object[]{dest, flags}, this, changeQuickRedirect, false, "58a0e6b0db9e6bb471307012456fd017", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{dest, flags}, this, changeQuickRedirect, false, "58a0e6b0db9e6bb471307012456fd017");
                return;
            }
            dest.writeString(name);
            dest.writeString(extraParam);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Rebuilds LoginType instances, and Data passes it to createTypedArrayList for
         * loginEntities.
         */
        public static final Creator<LoginType> CREATOR = new Creator<LoginType>() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public LoginType createFromParcel(Parcel in) {
                if (PatchProxy.isSupport(new Object[]{in}, this, changeQuickRedirect, false, "fdaba1a7e8f741ed15467f10861cacb6", 4611686018427387904L)) {
                    return (LoginType) PatchProxy.accessDispatch(new Object[]{in}, this, changeQuickRedirect, false, "fdaba1a7e8f741ed15467f10861cacb6");
                }
                return new LoginType(in);
            }

            @Override
            public LoginType[] newArray(int size) {
                return new LoginType[size];
            }
        };

        @Override
        public String toString() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "226e0d1dc7db2ec0e351744579fd63f1", 4611686018427387904L)) {
                return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "226e0d1dc7db2ec0e351744579fd63f1");
            }
            return "LoginType{" +
                    "name='" + name + '\'' +
                    ", extraParam='" + extraParam + '\'' +
                    '}';
        }
    }


    /**
     * Payload of CompassData: a version string plus the two lists, mapped from the JSON keys
     * login_entities and has_problem_entities.
     */
    public static class Data implements Parcelable {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String version;
        @SerializedName("login_entities")
        public List<LoginType> loginEntities;
        @SerializedName("has_problem_entities")
        public List<Problem> problemEntities;

        public Data(Parcel in) {
            if (PatchProxy.isSupport(new Object[]{in}, this, changeQuickRedirect, false, "859031e3566273a53d010497ebcd4b1b", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{in}, this, changeQuickRedirect, false, "859031e3566273a53d010497ebcd4b1b");
                return;
            }
            version = in.readString();
            // createTypedArrayList reads a length and then each element through the given CREATOR.
            // The reads must therefore run version, login list, problem list, the same order as
            // writeToParcel. A list written as null reads back as null.
            loginEntities = in.createTypedArrayList(LoginType.CREATOR);
            problemEntities = in.createTypedArrayList(Problem.CREATOR);
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            if (PatchProxy.isSupport(new Object[]{dest, flags}, this, changeQuickRedirect, false, "705fa7a7d886d2ed8708207ccdd7e4c5", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{dest, flags}, this, changeQuickRedirect, false, "705fa7a7d886d2ed8708207ccdd7e4c5");
                return;
            }
            dest.writeString(version);
            // writeTypedList writes the element count and then each element; keep this order in
            // step with the constructor.
            dest.writeTypedList(loginEntities);
            dest.writeTypedList(problemEntities);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<Data> CREATOR = new Creator<Data>() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public Data createFromParcel(Parcel in) {
                if (PatchProxy.isSupport(new Object[]{in}, this, changeQuickRedirect, false, "bb34f6f87696309f90f332201572499a", 4611686018427387904L)) {
                    return (Data) PatchProxy.accessDispatch(new Object[]{in}, this, changeQuickRedirect, false, "bb34f6f87696309f90f332201572499a");
                }
                return new Data(in);
            }

            @Override
            public Data[] newArray(int size) {
                return new Data[size];
            }
        };

        @Override
        public String toString() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1d69b9859eda24261a477b65f179754f", 4611686018427387904L)) {
                return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1d69b9859eda24261a477b65f179754f");
            }
            // Both lists go through Utils.c before being quoted, while version is quoted as it is.
            return "Data{" +
                    "version='" + version + '\'' +
                    ", loginEntities='" + Utils.c(loginEntities) + '\'' +
                    ", problemEntities='" + Utils.c(problemEntities) + '\'' +
                    '}';
        }
    }

}
