/*
 * Holds one head response: a status, a message and a data block with day and room-night counts,
 * description texts, an optional push message and a list of aim targets. convert parses a
 * JsonElement with the shared Gson from MHotelGsonProvider and returns a new instance. The
 * receiver is not filled. The nested classes are plain holders that Gson fills from their field
 * names under the provider's rules. Absent JSON keys leave numbers at 0 and strings, objects and
 * lists null, so readers must check each one.
 */
package com.sankuai.mhotel.biz.doctor.model;

import com.google.gson.JsonElement;
import com.meituan.hotel.lisper.detail.DetailViewModel;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.bean.NoProguard;
import com.sankuai.mhotel.egg.service.json.MHotelGsonProvider;
import com.sankuai.mhotel.egg.service.net.retrofit.base.ConvertData;

import java.io.IOException;
import java.util.List;

/**
 * Parsed result and its ConvertData converter in one class. Any instance, even an empty one, can
 * be used only to call convert.
 */
@NoProguard
public class DoctorHeadModel extends DetailViewModel implements ConvertData<DoctorHeadModel> {

    /**
     * Copied as-is from the response. Nothing here checks it before data is read.
     */
    private int status;
    private String message;
    /**
     * Null when the response has no data object.
     */
    private DataBean data;

    /**
     * Static redirect checked by convert. When it reports support, the Gson parse is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public DoctorHeadModel convert(JsonElement jsonElement) throws IOException {
        if (PatchProxy.isSupport(new Object[]{jsonElement}, this, changeQuickRedirect, false, "21f74bba34bf916b2473fff4b234eedf", 4611686018427387904L)) {
            return (DoctorHeadModel) PatchProxy.accessDispatch(new Object[]{jsonElement}, this, changeQuickRedirect, false, "21f74bba34bf916b2473fff4b234eedf");
        }
        // Returns a new DoctorHeadModel, and the object convert was called on stays unchanged.
        // Gson returns null for a null element and throws on JSON that does not match these types.
        return MHotelGsonProvider.getInstance().get().fromJson(jsonElement, DoctorHeadModel.class);
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Body of the head response. Counts are ints that read 0 when absent, while consumePercent
     * stays a String here, unlike the int field with the same name in DoctorTrendModel.
     */
    @NoProguard
    public static class DataBean {
        public static ChangeQuickRedirect changeQuickRedirect;

        private String systemSuggestDesc;
        private String aimTargetDesc;
        private long aimId;
        /**
         * totalDay and useDay are kept apart. Nothing in this class links them or checks that one
         * is not greater than the other.
         */
        private int totalDay;
        private int useDay;
        /**
         * Target and consumed room-night counts are stored independently. Any ratio between them
         * is not computed here, and consumePercent arrives as separate text.
         */
        private int aimRoomNightNum;
        private int consumeRoomNightNum;
        private String consumePercent;
        /**
         * Null when the response carries no push message.
         */
        private PushMsgBean pushMsg;
        /**
         * Null, not empty, when the key is absent. Iterating without a check fails.
         */
        private List<AimTargetModelsBean> aimTargetModels;

        public long getAimId() {
            return aimId;
        }

        /**
         * Only this setter and setTargetId go through the patch check. The other setters assign
         * directly.
         */
        public void setAimId(long aimId) {
            if (PatchProxy.isSupport(new Object[]{aimId}, this, changeQuickRedirect, false, "763de432377d923178e5d21bef3a2503", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{aimId}, this, changeQuickRedirect, false, "763de432377d923178e5d21bef3a2503");
                return;
            }
            this.aimId = aimId;
        }

        public int getAimRoomNightNum() {
            return aimRoomNightNum;
        }

        public void setAimRoomNightNum(int aimRoomNightNum) {
            this.aimRoomNightNum = aimRoomNightNum;
        }

        public int getConsumeRoomNightNum() {
            return consumeRoomNightNum;
        }

        public void setConsumeRoomNightNum(int consumeRoomNightNum) {
            this.consumeRoomNightNum = consumeRoomNightNum;
        }

        public String getConsumePercent() {
            return consumePercent;
        }

        public void setConsumePercent(String consumePercent) {
            this.consumePercent = consumePercent;
        }

        public int getTotalDay() {
            return totalDay;
        }

        public void setTotalDay(int totalDay) {
            this.totalDay = totalDay;
        }

        public int getUseDay() {
            return useDay;
        }

        public void setUseDay(int useDay) {
            this.useDay = useDay;
        }

        public String getSystemSuggestDesc() {
            return systemSuggestDesc;
        }

        public void setSystemSuggestDesc(String systemSuggestDesc) {
            this.systemSuggestDesc = systemSuggestDesc;
        }

        public String getAimTargetDesc() {
            return aimTargetDesc;
        }

        public void setAimTargetDesc(String aimTargetDesc) {
            this.aimTargetDesc = aimTargetDesc;
        }

        public List<AimTargetModelsBean> getAimTargetModels() {
            return aimTargetModels;
        }

        public void setAimTargetModels(List<AimTargetModelsBean> aimTargetModels) {
            this.aimTargetModels = aimTargetModels;
        }

        public PushMsgBean getPushMsg() {
            return pushMsg;
        }

        public void setPushMsg(PushMsgBean pushMsg) {
            this.pushMsg = pushMsg;
        }

        /**
         * Text for a push message: a title, a body and a button label. Each is null when absent.
         */
        @NoProguard
        public static class PushMsgBean {
            public static ChangeQuickRedirect changeQuickRedirect;

            private String title;
            private String msg;
            private String btnName;

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getMsg() {
                return msg;
            }

            public void setMsg(String msg) {
                this.msg = msg;
            }

            public String getBtnName() {
                return btnName;
            }

            public void setBtnName(String btnName) {
                this.btnName = btnName;
            }
        }

        /**
         * One aim target: an id, an int type, a name and description, and data and finish texts.
         * Values such as targetDataValue stay strings, so any numeric use needs parsing by the
         * caller.
         */
        @NoProguard
        public static class AimTargetModelsBean {
            public static ChangeQuickRedirect changeQuickRedirect;

            private long targetId;
            private String targetName;
            private String targetDesc;
            /**
             * Defaults to 0 when the key is absent, so 0 cannot be told apart from a missing type.
             */
            private int targetType;
            private String targetDataLabel;
            private String targetDataValue;
            private String targetDataDescA;
            private String targetDataDescB;
            private String finishDataLabel;
            private String finishDataDesc;


            public long getTargetId() {
                return targetId;
            }

            /**
             * Patched like setAimId. When a redirect handles the call, targetId is not assigned.
             */
            public void setTargetId(long targetId) {
                if (PatchProxy.isSupport(new Object[]{targetId}, this, changeQuickRedirect, false, "916e55007c22d79e8fde3a47cb768af7", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{targetId}, this, changeQuickRedirect, false, "916e55007c22d79e8fde3a47cb768af7");
                    return;
                }
                this.targetId = targetId;
            }

            public String getTargetName() {
                return targetName;
            }

            public void setTargetName(String targetName) {
                this.targetName = targetName;
            }

            public String getTargetDesc() {
                return targetDesc;
            }

            public void setTargetDesc(String targetDesc) {
                this.targetDesc = targetDesc;
            }

            public int getTargetType() {
                return targetType;
            }

            public void setTargetType(int targetType) {
                this.targetType = targetType;
            }

            public String getTargetDataLabel() {
                return targetDataLabel;
            }

            public void setTargetDataLabel(String targetDataLabel) {
                this.targetDataLabel = targetDataLabel;
            }

            public String getTargetDataDescB() {
                return targetDataDescB;
            }

            public void setTargetDataDescB(String targetDataDescB) {
                this.targetDataDescB = targetDataDescB;
            }

            public String getTargetDataValue() {
                return targetDataValue;
            }

            public void setTargetDataValue(String targetDataValue) {
                this.targetDataValue = targetDataValue;
            }

            public String getTargetDataDescA() {
                return targetDataDescA;
            }

            public void setTargetDataDescA(String targetDataDescA) {
                this.targetDataDescA = targetDataDescA;
            }

            public String getFinishDataLabel() {
                return finishDataLabel;
            }

            public void setFinishDataLabel(String finishDataLabel) {
                this.finishDataLabel = finishDataLabel;
            }

            public String getFinishDataDesc() {
                return finishDataDesc;
            }

            public void setFinishDataDesc(String finishDataDesc) {
                this.finishDataDesc = finishDataDesc;
            }
        }
    }
}
